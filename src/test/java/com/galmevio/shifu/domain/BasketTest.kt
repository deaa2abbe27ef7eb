/*
 * beer() builds a fixed catalogue product, and beerPick() a choice of it with given counts. The
 * tests use these to check BasketUseCase together with BasketDataBase, which stores each basket
 * entry as a row of count plus modifier rows. They also check that
 * SplashLoadingPresenterFlavor.restoreBasket rebuilds entries from those rows against a catalogue.
 * The last test goes through the screens: it fills the basket, opens MainActivity again in the
 * same process, then builds a fresh container over the same database to act as a restart. Tests
 * share the container's objects, and most of them replace Constants' URLs through useStubServer
 * first.
 */
package com.galmevio.shifu.domain

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.App
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.amount
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.idleUntil
import com.galmevio.shifu.openCatalogue
import com.galmevio.shifu.presenter.impl.SplashLoadingPresenterFlavor
import com.galmevio.shifu.row
import com.galmevio.shifu.startManifestProviders
import com.galmevio.shifu.useStubServer
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.galmevio.shifu.view.activity.impl.WishListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A catalogue product with two groups, a plain modifier and two containers. */
fun beer(): Product = Product().apply {
    // Stored modifier rows are keyed by these ids, such as "snacks/s1" or
    // "container_group_id/501".
    id = "401"
    name = "Пиво"
    productPrice = 60.0
    groupModifiers = arrayListOf(
        ProductGroupModifier("snacks", mutableListOf(ProductModifier("s1", "Сухарики", 10.0), ProductModifier("s2", "Арахис", 12.0))),
        ProductGroupModifier("glass", mutableListOf(ProductModifier("g1", "Бокал", 0.0)))
    )
    // A modifier outside any group; it is stored under the group "-".
    modifiers = arrayListOf(ProductModifier("ice", "Лёд", 2.0))
    // Both bottles cost 4.0; they differ only in volume.
    containers = arrayListOf(
        Product().apply { id = "501"; volume = 1.0; productPrice = 4.0 },
        Product().apply { id = "502"; volume = 0.5; productPrice = 4.0 }
    )
}

/** A pick of beer with the given counts for s1, s2, g1, ice and container 501. */
fun beerPick(s1: Int, s2: Int, g1: Int, ice: Int, bottles: Int, amount: Int = 2): Product = beer().apply {
    // Only s1, s2, g1, ice and container 501 are set; container 502 always stays at 0.
    groupModifiers[0].modifiers[0].amount = s1
    groupModifiers[0].modifiers[1].amount = s2
    groupModifiers[1].modifiers[0].amount = g1
    modifiers[0].amount = ice
    containers[0].amount = bottles
    this.amount = amount
}

@RunWith(RobolectricTestRunner::class)
class BasketTest {
    /**
     * Resolved once when the test class is built; both come from the same container.
     */
    private val basketDataBase: BasketDataBase = KodeinX.kodein.instance()
    private val basket: BasketUseCase = KodeinX.kodein.instance()

    /** As the screens do: the amount is lowered by one, and addProduct raises it back. */
    private fun BasketUseCase.put(product: Product) {
        product.amount -= 1
        addProduct(product, true)
    }

    /**
     * Each stored row becomes its count paired with a map from "group/modifier" to amount, with
     * "-" standing for a modifier that has no group.
     */
    private fun storedRows() = basketDataBase.productList.map { item ->
        item.count to item.modifiers.associate { (it.groupId ?: "-") + "/" + it.modifierId to it.amount }
    }

    @Test
    fun basketStoresModifiersAndContainersAndFindsTheSameChoice() {
        val pick = beerPick(s1 = 2, s2 = 0, g1 = 1, ice = 1, bottles = 2)
        basket.put(pick)
        // Containers are stored as modifiers under group "container_group_id", and zero amounts
        // (s2, 502) get no row.
        val rows = mapOf("snacks/s1" to 2, "glass/g1" to 1, "-/ice" to 1, "container_group_id/501" to 2)
        assertEquals(listOf(2 to rows), storedRows())

        pick.amount = 3
        // Only the count changes; the modifier rows stay as they were.
        basket.updateProductDB(pick)
        assertEquals(listOf(3 to rows), storedRows())

        val other = beerPick(s1 = 0, s2 = 1, g1 = 1, ice = 1, bottles = 2)
        basket.put(other)
        // The query has no bottles and still finds pick, so containers don't count when matching;
        // assertSame shows the stored instance itself is returned.
        assertSame(pick, basket.findSameProduct(beerPick(s1 = 2, s2 = 0, g1 = 1, ice = 1, bottles = 0)))
        // The same modifiers split differently (1 and 1 instead of 2 and 0) are a different entry.
        assertNull(basket.findSameProduct(beerPick(s1 = 1, s2 = 1, g1 = 1, ice = 1, bottles = 2)))

        // The whole pick entry goes, amount 3 included, and only other stays in memory and in the
        // database.
        basket.removeOnceProduct(pick)
        assertEquals(listOf(other), basket.productList)
        assertEquals(listOf(2), basketDataBase.productList.map { it.count })
        assertEquals(1, basketDataBase.productList.single().modifiers.single { it.modifierId == "s2" }.amount)

        basketDataBase.clearBasket()
        assertTrue(basketDataBase.productList.isEmpty())
    }

    @Test
    fun startRestoresTheStoredBasketWithContainers() {
        // amount 3 is lowered to 2 by put and raised back to 3 by addProduct.
        basket.put(beerPick(s1 = 2, s2 = 0, g1 = 1, ice = 1, bottles = 1, amount = 3))
        // 101 is not in the catalogue given to restoreBasket below, so its stored row does not
        // come back.
        basket.put(Product().apply { id = "101"; amount = 1 })
        // A new basket over the same database, as after a restart.
        val restarted = BasketUseCase(basketDataBase)
        // Built by hand so that the fresh BasketUseCase and the shared database sit in their
        // positions; every other argument comes from the container.
        val presenter = SplashLoadingPresenterFlavor(
            KodeinX.kodein.instance(), restarted, KodeinX.kodein.instance(), KodeinX.kodein.instance(),
            KodeinX.kodein.instance(), KodeinX.kodein.instance(), basketDataBase, KodeinX.kodein.instance()
        )
        val catalogue = listOf(beer(), Product().apply { id = "999" })
        presenter.restoreBasket(catalogue)

        val restored = restarted.productList.single()
        assertEquals(3, restored.amount)
        // Each group's modifier amounts come back by position: s1 at 2, s2 at 0.
        assertEquals(listOf(2, 0), restored.groupModifiers[0].modifiers.map { it.amount })
        assertEquals(1, restored.groupModifiers[1].modifiers[0].amount)
        assertEquals(1, restored.modifiers[0].amount)
        assertEquals(listOf(1, 0), restored.containers.map { it.amount })
        // The catalogue's own product is copied, not changed.
        assertEquals(0, catalogue[0].amount)
    }

    /** Signed in, as a new user would: a roll at 2 and a litre of beer in one bottle, then restarts. */
    @Test
    @Config(qualifiers = "h1500dp")
    fun restoredBasketComesBackOncePerProcessAndItsRowsShowIt() {
        useStubServer()
        startManifestProviders()
        // A signed-in user, so that restoring the basket applies.
        KodeinX.kodein.instance<IPreferencesManager>().userNumber = "380501234567"
        fun MainActivity.total() = findViewById<Toolbar>(R.id.toolbar).subtitle.toString()

        // Adds the roll to the wish list and to the basket, then raises it to 2.
        openCatalogue().row("Ролл Филадельфия").apply {
            findViewById<View>(R.id.wish_add).performClick()
            findViewById<View>(R.id.toBasket).performClick()
            findViewById<View>(R.id.buyPlus).performClick()
        }
        // A copy, so setting its amount and bottle leaves the catalogue's product unchanged.
        val litre = Product(ProductListSingleton.getInstance().mProducts!!.single { it.id == "401" })
        // 1000 ml with one 501 bottle; put lowers the amount by one and addProduct raises it back
        // to 1000.
        basket.put(litre.apply { amount = 1000; containers.single { it.id == "501" }.amount = 1 })

        // Another MainActivity in the same process.
        val entries = basket.productList.toList()
        assertEquals("Корзина: 2, 417.50 грн", openCatalogue().total())
        // Opening the catalogue again in the same process must not restore the basket a second
        // time or add duplicate entries.
        assertEquals(entries, basket.productList)

        // A new process: a fresh container over the same database.
        KodeinX.init(RuntimeEnvironment.getApplication() as App)
        useStubServer()
        val restarted = openCatalogue()
        assertEquals("Корзина: 2, 417.50 грн", restarted.total())
        val roll = restarted.row("Ролл Филадельфия")
        // The restored basket shows on the roll's row, at 2.
        assertEquals("2", roll.amount())
        roll.findViewById<View>(R.id.buyPlus).performClick()
        val restoredBasket: BasketUseCase = KodeinX.kodein.instance()
        // The plus press acts on the restored entry, and its stored row follows to 3.
        assertEquals(3, restoredBasket.productList.single { it.id == "101" }.amount)
        val rows = KodeinX.kodein.instance<BasketDataBase>().productList
        // The beer's stored count stays in millilitres.
        assertEquals(listOf("101" to 3, "401" to 1000), rows.map { it.id to it.count }.sortedBy { it.first })
        // The restored beer keeps its single 501 bottle.
        assertEquals(1, restoredBasket.productList.single { it.id == "401" }.containers.single { it.id == "501" }.amount)
        restarted.row("Пиво светлое").findViewById<View>(R.id.toBasket).performClick()
        // The beer has containers, and the test expects its basket button to open the modifier
        // screen.
        assertEquals(ProductModifierActivity::class.java.name, shadowOf(restarted).nextStartedActivity.component!!.className)

        val wished = Robolectric.buildActivity(WishListActivity::class.java).setup().get()
        idleUntil { wished.findViewById<RecyclerView>(R.id.recycler).childCount == 1 }
        // The wish list shows the roll with the basket's current amount of 3.
        assertEquals("3", wished.row("Ролл Филадельфия").amount())
    }
}

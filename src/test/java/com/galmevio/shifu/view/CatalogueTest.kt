/*
 * Robolectric tests of the catalogue in the activity that openCatalogue returns: adding rows to
 * the basket, stepping amounts, opening the modifier screen and toggling the wish-list heart.
 * setUp points the app at useStubServer and starts the manifest providers, and each test then
 * finds rows by product name with row. Signing in is just writing userNumber into preferences. It
 * is done part way through, so the signed-out and signed-in paths are compared on the same row,
 * with results checked in BasketUseCase, BasketDataBase, WishListDataBase and the toolbar
 * subtitle.
 */
package com.galmevio.shifu.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.amount
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.idleUntil
import com.galmevio.shifu.latestDialogMessage
import com.galmevio.shifu.openCatalogue
import com.galmevio.shifu.row
import com.galmevio.shifu.startManifestProviders
import com.galmevio.shifu.useStubServer
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.galmevio.shifu.view.activity.impl.WishListActivity
import com.galmevio.shifu.view.fragment.impl.ProductModifierFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A tall screen, so that every row of the stub's catalogue is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class CatalogueTest {
    private val basket: BasketUseCase get() = KodeinX.kodein.instance()
    /**
     * Getters, so nothing is resolved from Kodein before setUp has run.
     */
    private val prefs: IPreferencesManager get() = KodeinX.kodein.instance()

    @Before
    fun setUp() {
        useStubServer()
        startManifestProviders()
    }

    @Test
    fun catalogueRowsAddToTheBasketOnlyForASignedInUser() {
        val activity = openCatalogue()
        // The tall screen qualifier keeps every row laid out, so row can find this one by name.
        val roll = activity.row("Ролл Филадельфия")
        assertEquals("179 грн", roll.findViewById<TextView>(R.id.productPrice).text.toString())

        // Signed out, the click shows a prompt and adds nothing.
        roll.findViewById<View>(R.id.toBasket).performClick()
        assertEquals("Войдите, чтобы добавлять товары в корзину", latestDialogMessage())
        assertTrue(basket.productList.isEmpty())

        // Storing a number counts as signing in, and the same row is clicked again without
        // reopening the screen.
        prefs.userNumber = "380501234567"
        roll.findViewById<View>(R.id.toBasket).performClick()
        // The item goes to the in-memory basket and to BasketDataBase with count 1, and the row
        // swaps its add button for plus and minus.
        assertEquals("101", basket.productList.single().id)
        assertEquals(1, KodeinX.kodein.instance<BasketDataBase>().productList.single().count)
        assertEquals(View.VISIBLE, roll.findViewById<View>(R.id.plusMinus).visibility)
        // The subtitle gives the item count, then the total: one roll at 179 gives this text.
        assertEquals("Корзина: 1, 179 грн", activity.findViewById<Toolbar>(R.id.toolbar).subtitle)

        roll.findViewById<View>(R.id.buyPlus).performClick()
        assertEquals("2", roll.amount())
        roll.findViewById<View>(R.id.butMinus).performClick()
        // Two minuses from 2 reach 0, which removes the product and shows the add button again.
        roll.findViewById<View>(R.id.butMinus).performClick()
        assertTrue(basket.productList.isEmpty())
        assertEquals(View.VISIBLE, roll.findViewById<View>(R.id.toBasket).visibility)

        // A kg product steps by its weight step; the stock left stops plus.
        val fish = activity.row("Вобла")
        fish.findViewById<View>(R.id.toBasket).performClick()
        fish.findViewById<View>(R.id.buyPlus).performClick()
        assertEquals("500", fish.amount())
        // With 600 left and the amount at 500, the next step would pass the stock, so plus is
        // refused and 500 stays.
        basket.productList.single().storageLeftovers = 600.0
        fish.findViewById<View>(R.id.buyPlus).performClick()
        assertEquals("Сожалеем, этот товар закончился :(", latestDialogMessage())
        assertEquals("500", fish.amount())
    }

    @Test
    fun productWithModificationsOpensTheModifierScreen() {
        prefs.userNumber = "380501234567"
        val activity = openCatalogue()
        // This product has modifications, so the click opens ProductModifierActivity instead of
        // adding it.
        activity.row("Пиво светлое").findViewById<View>(R.id.toBasket).performClick()
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(ProductModifierActivity::class.java.name, started.component!!.className)
        assertTrue(basket.productList.isEmpty())
    }

    @Test
    fun heartKeepsTheProductInTheWishList() {
        val activity = openCatalogue()
        val heart = activity.row("Соус соевый").findViewById<View>(R.id.wish_add)
        heart.performClick()
        // wish_add is a CheckBox; signed out, its check is undone and a prompt shows.
        assertFalse((heart as android.widget.CheckBox).isChecked)
        assertEquals("Войдите, чтобы добавлять товары в избранное", latestDialogMessage())

        prefs.userNumber = "380501234567"
        heart.performClick()
        val wishList: WishListDataBase = KodeinX.kodein.instance()
        assertEquals(listOf("201"), wishList.getProductIds())

        val wished = Robolectric.buildActivity(WishListActivity::class.java).setup().get()
        // The wish list fills asynchronously, and exactly one row is expected.
        idleUntil { wished.findViewById<RecyclerView>(R.id.recycler).childCount == 1 }
        val row = wished.row("Соус соевый")
        // The stub's products carry no label, so no marker shows.
        listOf(R.id.label_chili, R.id.label_top, R.id.label_discount, R.id.label_vegan, R.id.label_new)
            .forEach { assertEquals(View.GONE, row.findViewById<View>(it).visibility) }
        row.performClick()
        // Commits the fragment transaction that the row click started, so findFragmentById sees
        // the details fragment.
        wished.supportFragmentManager.executePendingTransactions()
        val details = wished.supportFragmentManager.findFragmentById(R.id.container) as ProductModifierFragment
        assertEquals("Соус соевый", details.tvName.text.toString())

        // The heart on the wish list row removes the id again.
        row.findViewById<View>(R.id.wish_add).performClick()
        assertTrue(wishList.getProductIds().isEmpty())
    }
}

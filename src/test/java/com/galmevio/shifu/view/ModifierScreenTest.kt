/*
 * Robolectric tests of ProductModifierActivity, opened with an Intent that
 * ProductModifierActivity.newIntent builds from a Product made in code: a pizza with two variants,
 * beer with containers, and a roll with limited stock. Helpers click a row or radio button by its
 * visible text, wait for rows built off the main thread, read tv_sum and fire the toolbar's done
 * item. After done, a test checks either the validation dialog or what landed in BasketUseCase and
 * BasketDataBase. Variant changes, container totals and stock limits are each traced through the
 * sum shown on screen.
 */
package com.galmevio.shifu.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.idleUntil
import com.galmevio.shifu.latestDialogMessage
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModifierScreenTest {
    /**
     * Resolved once, when JUnit creates the test instance; no setUp calls useStubServer in this
     * class.
     */
    private val basket: BasketUseCase = KodeinX.kodein.instance()
    private val basketDataBase: BasketDataBase = KodeinX.kodein.instance()

    private fun pizza(): Product {
        // Both variants share the same groups and modifiers, and only the price differs.
        fun variant(id: String, name: String, price: Double) = Product().apply {
            this.id = id
            this.name = name
            productPrice = price
            // dough needs exactly one choice, while extra allows at most two and sets no minimum.
            groupModifiers = arrayListOf(
                ProductGroupModifier("dough", mutableListOf(ProductModifier("thin", "Тонкое", 0.0), ProductModifier("thick", "Пышное", 10.0)),
                    name = "Тесто", minAmount = 1, maxAmount = 1),
                ProductGroupModifier("extra", mutableListOf(ProductModifier("cheese", "Сыр", 20.0), ProductModifier("bacon", "Бекон", 25.0)),
                    name = "Добавки", maxAmount = 2)
            )
            // A modifier outside any group, priced 5.
            modifiers = arrayListOf(ProductModifier("sauce", "Соус", 5.0))
        }
        return Product().apply {
            id = "pizza"
            name = "Пицца"
            // The parent has no price; the first variant, 30 см at 150, is the one shown when the
            // screen opens.
            productVariants = arrayListOf(variant("pizza30", "30 см", 150.0), variant("pizza40", "40 см", 200.0))
        }
    }

    private fun open(product: Product): Activity {
        // The product travels in the Intent, and the application is the Context that newIntent
        // needs.
        val intent = ProductModifierActivity.newIntent(RuntimeEnvironment.getApplication(), product)
        return Robolectric.buildActivity(ProductModifierActivity::class.java, intent).setup().get()
    }

    private fun Activity.sum() = findViewById<TextView>(R.id.tv_sum).text.toString()

    private fun Activity.click(text: String) {
        val view = window.decorView.withText(text)
        // A modifier row listens on the row, a radio button on itself.
        (if (view.id == R.id.tv_name) view.parent as View else view).performClick()
    }

    private fun Activity.done() {
        // Fires the done item as if it were tapped, without showing the menu.
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_item_done, 0)
    }

    /** Waits for the rows that are built off the main thread. */
    private fun Activity.awaitRows(vararg texts: String) =
        idleUntil { texts.all { runCatching { window.decorView.withText(it) }.isSuccess } }

    @Test
    fun choicesChangeTheSumAndTheSameChoiceMergesInTheBasket() {
        val activity = open(pizza())
        activity.awaitRows("Соус", "Бекон")
        assertEquals("150", activity.sum())
        // Changing the variant rebuilds the rows, so they are awaited again.
        activity.click("40 см")
        activity.awaitRows("Пышное", "Бекон", "Соус")
        assertEquals("200", activity.sum())

        // No dough is chosen, so done fails the group's minimum of 1 and adds nothing.
        activity.done()
        assertEquals("Выберите в «Тесто» не меньше 1", latestDialogMessage())
        assertTrue(basket.productList.isEmpty())

        activity.click("Пышное")
        activity.click("Сыр")
        activity.click("Соус")
        // Worked sum: 200 for 40 см, plus 10 for Пышное, 20 for Сыр and 5 for Соус, gives 235.
        assertEquals("235", activity.sum())
        var addedEvents = 0
        // Swaps EventManager's shared listener to count added events; it is set back to null right
        // after done, so no other test sees it.
        EventManager.instance.listener = object : EventManager.Listener {
            override fun onItemClick(product: Product) {}
            override fun onBtnAllReviewsClick(product: Product) {}
            override fun showAlert(isWishList: Boolean) {}
            override fun notifyTotalSumHasChanged() {}
            override fun notifyThatProductAdded() { addedEvents++ }
            override fun showAdditionalFragmentGalereya() {}
        }
        activity.done()
        EventManager.instance.listener = null
        assertEquals(1, addedEvents)
        val added = basket.productList.single()
        assertEquals("pizza40", added.id)
        // Amounts follow list order: dough thin 0, thick 1; extras cheese 1, bacon 0.
        assertEquals(listOf(0, 1), added.groupModifiers[0].modifiers.map { it.amount })
        assertEquals(listOf(1, 0), added.groupModifiers[1].modifiers.map { it.amount })
        assertEquals(1, basketDataBase.productList.single().count)
        // Done also returns RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        // The same choices made again merge into the existing item: its amount becomes 2, and the
        // database still has one row, now with count 2.
        val again = open(pizza())
        again.awaitRows("Бекон", "Соус")
        again.click("40 см")
        again.awaitRows("Пышное", "Бекон", "Соус")
        again.click("Пышное")
        again.click("Сыр")
        again.click("Соус")
        again.done()
        assertEquals(2, basket.productList.single().amount)
        assertEquals(listOf(2), basketDataBase.productList.map { it.count })
    }

    @Test
    fun containersFollowTheVolumeAndMustMatchItOnDone() {
        val beer = Product().apply {
            id = "401"; name = "Пиво"; productPrice = 55.0
            // Sold by the millilitre: 55 per 1000 ml, starting at 500 ml, in steps of 500.
            measureUnit = MeasureUnit.MILLILITER; minQuantity = 500; quantityStep = 500; quantityForPrice = 1000
            needContainer = true
            containers = arrayListOf(
                Product().apply { id = "502"; name = "ПЭТ 0.5 л"; volume = 0.5; productPrice = 4.0 },
                Product().apply { id = "501"; name = "ПЭТ 1 л"; volume = 1.0; productPrice = 4.5 }
            )
        }
        val activity = open(beer)
        activity.awaitRows("ПЭТ 1 л")
        activity.findViewById<View>(R.id.buyPlus).performClick()
        // One plus gives 1000 ml: 55.00 for the beer plus one 1 л bottle at 4.50 makes 59.50, so
        // containers are chosen to match the volume.
        idleUntil { activity.sum() == "59.50" }

        // One more half-litre bottle by hand: the bottles hold more than the litre taken.
        val halfLitreRow = activity.window.decorView.withText("ПЭТ 0.5 л").parent as View
        // Bottles of 1.0 л and 0.5 л hold 1.5 л for 1.0 л of beer, an excess of 0.5 л.
        halfLitreRow.findViewById<View>(R.id.btn_plus).performClick()
        activity.done()
        assertEquals("Тары больше, чем нужно, на 0.5 л", latestDialogMessage())
        halfLitreRow.findViewById<View>(R.id.btn_minus).performClick()
        val litreRow = activity.window.decorView.withText("ПЭТ 1 л").parent as View
        // With both bottles gone there are no containers, so done reports the whole 1.0 л missing
        // and nothing is added.
        litreRow.findViewById<View>(R.id.btn_minus).performClick()
        activity.done()
        assertEquals("Не хватает тары ещё на 1.0 л", latestDialogMessage())
        assertTrue(basket.productList.isEmpty())
    }

    @Test
    fun anotherVariantShowsOnlyItsOwnContainers() {
        // Only the volume is set; price plays no part in this test.
        fun bottle(id: String, name: String) = Product().apply { this.id = id; this.name = name; volume = 1.0 }
        fun variant(id: String, name: String, vararg bottles: Product) = Product().apply {
            this.id = id; this.name = name; needContainer = true; containers = arrayListOf(*bottles)
        }
        val beer = Product().apply {
            id = "401"; name = "Пиво"
            productVariants = arrayListOf(
                variant("401-1", "Светлое", bottle("501", "ПЭТ 1 л"), bottle("502", "Стекло 1 л")),
                variant("401-2", "Тёмное", bottle("503", "Кег 1 л"))
            )
        }
        val activity = open(beer)
        activity.awaitRows("ПЭТ 1 л", "Стекло 1 л")
        activity.click("Тёмное")
        activity.awaitRows("Кег 1 л")
        // A single child shows that the first variant's two bottles were replaced, not added to.
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.lv_containers_container).childCount)
    }

    @Test
    fun plusPastTheStockLeftShowsOutOfStock() {
        // Stock of 2.0 at 100 each: the first plus takes the amount to 2 and the sum to 200, and
        // the next plus is refused.
        val roll = Product().apply { id = "101"; name = "Ролл"; productPrice = 100.0; storageLeftovers = 2.0 }
        val activity = open(roll)
        val plus = activity.findViewById<View>(R.id.buyPlus)
        plus.performClick()
        assertEquals("200", activity.sum())
        plus.performClick()
        assertEquals("Сожалеем, этот товар закончился :(", latestDialogMessage())
        assertEquals("200", activity.sum())
    }
}

/*
 * Robolectric tests of the step between the catalogue and the basket in MainActivity. setUp signs
 * in, and openBasket adds one Ролл Филадельфия and taps the toolbar basket item. That item shows
 * SousSalesFragment with sauces to add when there are any, and its button then leads to
 * BasketFragment. Each check reads whichever fragment holds containerId. Back must empty that
 * container and restore the catalogue, with a subtitle that matches the basket.
 */
package com.galmevio.shifu.view

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.idleUntil
import com.galmevio.shifu.openCatalogue
import com.galmevio.shifu.row
import com.galmevio.shifu.startManifestProviders
import com.galmevio.shifu.useStubServer
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.factory.BasketFragment
import com.galmevio.shifu.view.fragment.impl.factory.SousSalesFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class SauceUpsellTest {
    private val basket: BasketUseCase get() = KodeinX.kodein.instance()
    private lateinit var constants: Constants

    @Before
    fun setUp() {
        constants = useStubServer()
        startManifestProviders()
        // Signed in before any screen opens, so toBasket adds straight away.
        KodeinX.kodein.instance<IPreferencesManager>().userNumber = "380501234567"
    }

    private fun openBasket(): MainActivity {
        val activity = openCatalogue()
        activity.row("Ролл Филадельфия").findViewById<View>(R.id.toBasket).performClick()
        // executePendingTransactions commits the fragment that the basket item shows, so shown()
        // can find it.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_basket, 0)
        activity.supportFragmentManager.executePendingTransactions()
        return activity
    }

    /**
     * Null when only the catalogue is showing.
     */
    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(containerId)

    /** The device's back: the catalogue shows again, with the toolbar's count and total. */
    private fun MainActivity.backToCatalogue(subtitle: String) {
        // Goes through the back dispatcher, as the device button would.
        onBackPressedDispatcher.onBackPressed()
        supportFragmentManager.executePendingTransactions()
        assertNull(shown())
        // No children means the fragment's view has left the container too.
        assertEquals(0, findViewById<ViewGroup>(containerId).childCount)
        assertFalse(isFinishing)
        assertEquals(subtitle, findViewById<Toolbar>(R.id.toolbar).subtitle)
    }

    @Test
    fun saucesAddToTheBasketOnTheWayToItAndBackLeavesEither() {
        val activity = openBasket()
        assertTrue(activity.shown() is SousSalesFragment)
        // Leaving the sauces changes nothing: one roll, 179.
        activity.backToCatalogue("Корзина: 1, 179 грн")
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_basket, 0)
        activity.supportFragmentManager.executePendingTransactions()
        val grid = (activity.shown() as SousSalesFragment).mGridView
        // The grid fills asynchronously, with two sauces in two columns.
        idleUntil { grid.childCount == 2 }
        assertEquals(2, grid.numColumns)
        val soy = grid.withText("Соус соевый").parent as View
        // Only asserts that the ginger sauce is there, since withText throws when the text is
        // missing.
        grid.withText("Соус имбирный")
        soy.findViewById<View>(R.id.btn_plus).performClick()
        soy.findViewById<View>(R.id.btn_plus).performClick()
        assertEquals(2, basket.productList.single { it.id == "201" }.amount)
        // The count is lines, not units: the roll plus soy sauce at amount 2 shows 2, and 209 =
        // 179 + 2 × 15.
        assertEquals("Корзина: 2, 209 грн", activity.findViewById<Toolbar>(R.id.toolbar).subtitle)

        activity.findViewById<View>(R.id.btn_toBasket).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val basketScreen = activity.shown() as BasketFragment
        // The basket total matches the subtitle.
        assertEquals("Итого: 209 грн", basketScreen.tvTotal.text.toString())
        idleUntil { basketScreen.recycler.childCount == 2 }
        basketScreen.recycler.withText("Ролл Филадельфия")
        basketScreen.recycler.withText("Соус соевый")
        activity.backToCatalogue("Корзина: 2, 209 грн")
    }

    @Test
    fun withNoSauceTheBasketShowsAtOnce() {
        // Pointing sousCategoryId at 99 leaves no sauce to offer, so openBasket lands on
        // BasketFragment directly.
        constants.sousCategoryId = "99"
        val activity = openBasket()
        activity.supportFragmentManager.executePendingTransactions()
        val basketScreen = activity.shown() as BasketFragment
        assertEquals("Итого: 179 грн", basketScreen.tvTotal.text.toString())
        idleUntil { basketScreen.recycler.childCount == 1 }
        basketScreen.recycler.withText("Ролл Филадельфия")
        activity.backToCatalogue("Корзина: 1, 179 грн")
    }
}

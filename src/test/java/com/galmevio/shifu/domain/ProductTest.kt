/*
 * Checks how Product computes prices, how amounts step up and down, how ContainersUtil picks
 * containers, and that Product and ProductGroupModifiers survive a Parcel round trip. It also
 * checks when a product counts as having modifications. roundTrip writes into a fresh Parcel,
 * rewinds it, reads the result and recycles the Parcel. Fixtures come from beer() and beerPick()
 * in BasketTest.kt, in the same package. The last test changes hiddenModifierGroups on the
 * container's shared Constants.
 */
package com.galmevio.shifu.domain

import android.os.Parcel
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductChildModifiers
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductGroupModifiers
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.view.utils.ContainersUtil
import com.galmevio.shifu.view.utils.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductTest {

    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        // Without rewinding, reading would start where writing ended and find no data.
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun priceCountsModifiersContainersAndDiscount() {
        val pick = beerPick(s1 = 2, s2 = 0, g1 = 1, ice = 1, bottles = 1, amount = 1)
        // 60 + 2 * 10 + 2 + one bottle at 4
        assertEquals(86.0, pick.price, 0.001)
        pick.setDiscount(true)
        pick.discountValue = 10.0
        // A discount of 10 takes 10% off 86, giving 77.4.
        assertEquals(77.4, pick.price, 0.001)
        pick.endDate = "2000-01-01 00:00:00"
        // An endDate in the past switches the discount off, so the price is back to 86.
        assertEquals(86.0, pick.price, 0.001)
    }

    @Test
    fun priceForQuantityChargesModifiersPerUnitOrOnce() {
        val product = Product().apply {
            id = "1"
            productPrice = 50.0
            modifiers = arrayListOf(ProductModifier("m", "", 10.0).apply { amount = 1 })
            amount = 3
        }
        // Modifiers counted per unit: (50 + 10) × 3 = 180.
        assertEquals(180.0, product.getPriceForQuantity(), 0.001)
        product.modifiersQuantityAsQuantity = false
        // Modifiers charged once: 50 × 3 + 10 = 160.
        assertEquals(160.0, product.getPriceForQuantity(), 0.001)
        // Sold by the millilitre: 1500 ml priced per litre.
        val beer = Product().apply { id = "2"; productPrice = 60.0; amount = 1500; quantityForPrice = 1000 }
        assertEquals(90.0, beer.getPriceForQuantity(), 0.001)
        val big = Product().apply { id = "3"; productPrice = 30000.0; amount = 2 }
        // A large unit price multiplies through: 30000 × 2 = 60000.
        assertEquals(60000.0, big.getPriceForQuantity(), 0.001)
    }

    @Test
    fun quantityStartsAtTheMinimumAndDropsToZeroBelowIt() {
        val product = Product().apply { id = "1"; minQuantity = 3; quantityStep = 2 }
        // From 0, the first step jumps straight to the minimum of 3.
        product.increaseQuantity()
        assertEquals(3, product.amount)
        product.increaseQuantity()
        // Later steps add quantityStep: 3 + 2 = 5.
        assertEquals(5, product.amount)
        product.decreaseQuantity()
        assertEquals(3, product.amount)
        product.decreaseQuantity()
        // A step below the minimum, 3 − 2 = 1, drops the amount to 0.
        assertEquals(0, product.amount)
    }

    @Test
    fun containersCoverTheVolumeCheapestAndAChunkWithNoFitAddsNothing() {
        fun bottles() = listOf(
            Product().apply { id = "half"; volume = 0.5; productPrice = 4.0 },
            Product().apply { id = "litre"; volume = 1.0; productPrice = 4.5 }
        )
        val forThree = bottles().also { ContainersUtil.calculateContainers(3.0, it) }
        // For 3 litres, three litre bottles cost 13.5 against 24 for six halves, so the litre
        // bottles are chosen.
        assertEquals(listOf(0, 3), forThree.map { it.amount })
        val forOneAndHalf = bottles().also { ContainersUtil.calculateContainers(1.5, it) }
        // For 1.5 litres, a half plus a litre costs 8.5, less than 9 for two litres or 12 for
        // three halves.
        assertEquals(listOf(1, 1), forOneAndHalf.map { it.amount })
        val halves = listOf(Product().apply { id = "half"; volume = 0.5; productPrice = 4.0; amount = 5 })
        ContainersUtil.calculateContainers(0.75, halves)
        // The earlier amount of 5 is replaced. One half covers 0.5 of the 0.75, and the 0.25 left,
        // smaller than any container, adds nothing.
        assertEquals(1, halves[0].amount)
        ContainersUtil.calculateContainers(0.0, halves)
        // No volume means no containers.
        assertEquals(0, halves[0].amount)
        // No container of positive volume: nothing is picked, and the call returns.
        val cups = listOf(Product().apply { id = "cup"; amount = 2 })
        ContainersUtil.calculateContainers(1.0, cups)
        assertEquals(0, cups[0].amount)
    }

    @Test
    fun productAndIikoGroupRoundTripThroughAParcel() {
        val pick = beerPick(s1 = 2, s2 = 1, g1 = 1, ice = 3, bottles = 2).apply {
            productVariants = arrayListOf(Product().apply { id = "401-big"; productPrice = 70.0 })
            averageReviews.rating = 4.5
            averageReviews.reviewsCount = 12
            groupModifiers[1].apply { minAmount = 1; maxAmount = 1; hidden = true; name = "Бокал" }
        }
        val copy = roundTrip({ pick.writeToParcel(it, 0) }, { Product.CREATOR.createFromParcel(it) })
        // The copy must count as the same choice and price the same.
        assertTrue(Product.areProductsSame(pick, copy))
        assertEquals(pick.getPriceForQuantity(), copy.getPriceForQuantity(), 0.001)
        // Container amounts keep their positions, so the unset 502 comes back as 0.
        assertEquals(listOf(2, 0), copy.containers.map { it.amount })
        assertEquals("401-big", copy.productVariants.single().id)
        assertEquals(12, copy.averageReviews.reviewsCount)
        // The group's hidden flag, limits and name all survive the trip.
        with(copy.groupModifiers[1]) { assertTrue(hidden && minAmount == 1 && maxAmount == 1 && name == "Бокал") }

        val group = ProductGroupModifiers().apply {
            maxAmount = 2; minAmount = 1; modifierId = "g"; required = true; childModifiersHaveMinMaxRestrictions = false
            childModifiers = listOf(ProductChildModifiers().apply { maxAmount = 1; minAmount = 0; modifierId = "c"; required = false })
        }
        // Goes through ProductGroupModifiers' own createFromParcel, nested child modifiers
        // included.
        val groupCopy = roundTrip({ group.writeToParcel(it, 0) }, { ProductGroupModifiers.createFromParcel(it) })
        assertEquals("c", groupCopy.childModifiers!!.single().modifierId)
        assertEquals(true, groupCopy.required)
        // The server may leave fields out.
        val sparse = ProductGroupModifiers().apply { childModifiers = listOf(ProductChildModifiers()) }
        val sparseCopy = roundTrip({ sparse.writeToParcel(it, 0) }, { ProductGroupModifiers.createFromParcel(it) })
        // A required value that was never set comes back as false.
        assertEquals(false, sparseCopy.childModifiers!!.single().required)
    }

    @Test
    fun hiddenGroupsAloneAreNoModification() {
        val product = Product().apply {
            id = "1"
            groupModifiers = arrayListOf(ProductGroupModifier("g", mutableListOf(ProductModifier("m", "", 0.0)), hidden = true))
        }
        // The only group is hidden, so the product counts as having no modifications.
        assertFalse(product.hasModifications())
        product.groupModifiers[0].hidden = false
        assertTrue(product.hasModifications())
        KodeinX.kodein.instance<Constants>().hiddenModifierGroups = listOf("g")
        // Naming the group in Constants' hiddenModifierGroups hides it again, even though its own
        // hidden flag is false.
        assertFalse(product.hasModifications())
        product.containers = arrayListOf(Product().apply { id = "c" })
        // Any container makes it a modification, hidden groups or not.
        assertTrue(product.hasModifications())
    }
}

/*
 * Runs the data repository from the container against the stub server and checks four things:
 * catalogue prices, units and containers; users found and saved by phone; order posting; and
 * settings loaded into Constants. setUp points the container's Constants at the stub server before
 * each test and keeps that instance, so a test can change values such as spotId or delivery
 * between calls. To see what the app actually sent, tests read back what the stub kept through
 * StubServer.state(). Calls that answer on the main thread go through await, which runs the main
 * looper while it waits.
 */
package com.galmevio.shifu.data

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.StubServer
import com.galmevio.shifu.await
import com.galmevio.shifu.data.net.firebaseAPI.FirebaseSettingsFlavor
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.DeliveryTerminal
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.useStubServer
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DimPyvaRepositoryTest {
    private lateinit var constants: Constants
    /**
     * Lazy, so the repository is first resolved inside a test body, which runs after setUp has
     * redirected the server URLs.
     */
    private val repository: IDataRepository by lazy { KodeinX.kodein.instance<IDataRepository>() }

    @Before
    fun setUp() {
        constants = useStubServer()
    }

    @Test
    fun catalogueTakesSpotPricesWeightStepsAndContainers() {
        // Keyed by id; if two products shared an id, the later one would win.
        val products = repository.getProducts().toList().blockingGet().associateBy { it.id }
        // 101 and 201 are checked at the default spot; the same product is checked again at spot 2
        // at the end of this test.
        assertEquals(179.0, products.getValue("101").price, 0.001)
        assertEquals(15.0, products.getValue("201").price, 0.001)
        with(products.getValue("301")) {
            assertEquals(MeasureUnit.GRAM, measureUnit)
            // A gram product is sold from 250 g in steps of 250 g, and its price is per 1000 g.
            assertEquals(listOf(250, 250, 1000), listOf(minQuantity, quantityStep, quantityForPrice))
        }
        with(products.getValue("401")) {
            assertEquals(MeasureUnit.MILLILITER, measureUnit)
            assertTrue(needContainer)
            // The expected order puts 502 (price 4.0) before 501 (price 4.5), so the test checks
            // list order and not only membership.
            assertEquals(listOf("502", "501"), containers.map { it.id })
            assertEquals(listOf(4.0, 4.5), containers.map { it.price })
        }
        // The repository is expected to read spotId on every getProducts call, so 101 now comes
        // back at 199 instead of 179.
        constants.spotId = "2"
        assertEquals(199.0, repository.getProducts().filter { it.id == "101" }.blockingFirst().price, 0.001)
    }

    @Test
    fun usersAreFoundCreatedAndUpdatedByPhone() {
        // Spaces in the phone must not matter: "050 123 45 67" and "0501234567" find the same
        // user.
        assertTrue(repository.isUserExists("050 123 45 67").await())
        assertEquals("Тарас", repository.getUser("0501234567").await().firstName)
        assertFalse(repository.isUserExists("0671112233").await())

        val user = User().apply { firstName = "Олена"; phone = "067 111 22 33"; dbo = "1995-02-03" }
        assertTrue(repository.createUser(user, "Суми").await())
        val created = repository.getUser("0671112233").await()
        assertEquals("Олена", created.firstName)
        // The phone was given as "067 111 22 33" but comes back with the 380 prefix and no spaces.
        assertEquals("380671112233", created.phone)

        created.firstName = "Олена П."
        // The update is looked up by the same phone, and the new first name must be what getUser
        // returns afterwards.
        assertTrue(repository.updateUser(created, "Суми").await())
        assertEquals("Олена П.", repository.getUser("0671112233").await().firstName)
    }

    @Test
    fun orderTakesDeliveryBackBelowTheLimitAndSendsContainersAsLines() {
        // Delivery 50 with a free limit of 500; the order total of 250 is below that limit.
        constants.delivery = 50.0
        constants.deliveryFreeLimit = 500.0
        val beer = Product().apply {
            // 1500 ml priced per 1000 ml, so the beer line is worth 1.5 × 60 = 90.
            id = "401"; productPrice = 60.0; amount = 1500; quantityForPrice = 1000
            containers = arrayListOf(
                Product().apply { id = "501"; productPrice = 4.5; amount = 1 },
                Product().apply { id = "502"; productPrice = 4.0; amount = 0 }
            )
        }
        val data = PostOrderData(User().apply { firstName = "Тарас"; phone = "380501234567" }, listOf(beer), 250.0).apply {
            bonuses = 20.0
            isDelivery = true
            deliveryId = DeliveryTerminal("1")
            comment = "у двери"
        }
        // The stub numbers orders by how many it has kept, so the returned id must equal the size
        // of its list.
        val response = repository.postOrder(data).blockingGet()
        val orders = StubServer.state().getAsJsonArray("orders")
        assertEquals(orders.size().toString(), response.orderId)
        val sent = orders.last().asJsonObject
        // The expected 220.00 is 250 − 50 delivery + 20 bonuses.
        assertEquals("220.00", sent["sum"].asString)
        assertEquals("20.00", sent["bonusUsed"].asString)
        // No spotId was set in this test, so the default spot 1 is sent.
        assertEquals(1, sent["spotId"].asInt)
        val lines = sent.getAsJsonArray("products").map { it.asJsonObject["productId"].asString to it.asJsonObject["count"].asDouble }
        // The beer goes as 1500 / 1000 = 1.5, and the one bottle 501 as its own line; container
        // 502, with amount 0, is left out.
        assertEquals(listOf("401" to 1.5, "501" to 1.0), lines)
    }

    @Test
    fun settingsLoadIntoConstantsAndTheOpenAppAlertShowsOnceForASignedInUser() {
        val loaded = KodeinX.kodein.instance<Flowable<Constants>>().blockingFirst()
        // The Flowable emits the very Constants instance that setUp redirected, filled from the
        // stub's settings.
        assertTrue(loaded === constants && constants.app.useCardPr)

        val prefs: IPreferencesManager = KodeinX.kodein.instance()
        // Each call fetches the settings anew, so repeated calls show how openAppAlert changes
        // between launches.
        fun launch() = FirebaseSettingsFlavor().settings().blockingFirst().appSettings.openAppAlert
        // With no signed-in user the alert is off and orderLimit stays 0.
        assertFalse(launch())
        assertEquals(0, prefs.orderLimit)
        prefs.userNumber = "380501234567"
        // Once a user is signed in, the alert shows on the first launch only, and orderLimit goes
        // from 0 to 1.
        assertEquals(listOf(true, false, false), listOf(launch(), launch(), launch()))
        assertEquals(1, prefs.orderLimit)
    }
}

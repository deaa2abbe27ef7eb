/*
 * Robolectric tests of the App start and of the Kodein container. They read the application that
 * Robolectric created, the preferences and Constants from KodeinX, and private fields through
 * reflection. The first test checks what the start left behind. The second reruns onCreate after
 * clearing Firebase's kept state. The third calls attachBaseContext on new App objects. The last
 * resolves the presenters and checks that several hold the container's shared objects.
 */
package com.galmevio.shifu

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings
import com.galmevio.shifu.data.net.firebaseAPI.FirebaseSettingsFlavor
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.repository.impl.DimPyvaDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.notification.pushToTopic.TopicsForCity
import com.galmevio.shifu.presenter.base.IBonusLevelPresenter
import com.galmevio.shifu.presenter.base.IProductModifierPresenter
import com.galmevio.shifu.presenter.impl.*
import com.galmevio.shifu.view.utils.constants.Constants
import com.google.firebase.FirebaseApp
import io.branch.referral.Branch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A getter, so each use reads the application of the running test rather than one captured
     * when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val prefs get() = KodeinX.kodein.instance<IPreferencesManager>()

    /**
     * Looks the field up on the owner's own class only, not its superclasses; an unknown name
     * throws NoSuchFieldException.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun startRunsTheServedSdksAndClearsTheFirstLaunchFlag() {
        // Needs no setup because Robolectric runs App.onCreate before the test. By then Firebase
        // has an app, Branch an instance, and the first-launch flag is already cleared.
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertTrue(Branch.getInstance() != null)
        assertFalse(prefs.isFirstInit)
    }

    @Test
    fun startUnsubscribesTheStoredCityFromItsTopic() {
        // The city is stored before onCreate runs again, since the rerun reads it.
        prefs.userCityName = "Суми"
        // A later launch: Firebase keeps the first test's app and topics store unless cleared.
        FirebaseApp.clearInstancesForTest()
        ReflectionHelpers.callStaticMethod<Unit>(Class.forName("com.google.firebase.messaging.TopicsStore"), "clearCaches")
        // Reruns the start against the cleared Firebase state.
        app.onCreate()
        // Firebase messaging queues pending topic operations in this shared preferences file. The
        // test waits until the queue holds "U!" followed by the stored city's topic.
        val queue = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        idleUntil { queue.getString("topic_operation_queue", "")!!.contains("U!" + TopicsForCity.topicFor("Суми")) }
    }

    @Test
    fun defaultLanguageIsAppliedToTheApplicationContext() {
        val base = app.baseContext
        val plain = App()
        // Attaches a fresh App before this test sets defaultAppLanguage, and checks that the given
        // context is kept as it is.
        ReflectionHelpers.callInstanceMethod<Unit>(plain, "attachBaseContext", ClassParameter.from(Context::class.java, base))
        assertSame(base, plain.baseContext)

        val localized = App()
        // Set on the Constants that the container hands out, before the second App attaches its
        // base context.
        KodeinX.kodein.instance<Constants>().defaultAppLanguage = "uk"
        ReflectionHelpers.callInstanceMethod<Unit>(localized, "attachBaseContext", ClassParameter.from(Context::class.java, base))
        // Both the App's own resources and its application context must carry the language, not
        // only one of them.
        assertEquals("uk", localized.resources.configuration.locales[0].language)
        assertEquals("uk", localized.applicationContext.resources.configuration.locales[0].language)
    }

    @Test
    fun containerBuildsEachPresenterFromItsBindings() {
        val k = KodeinX.kodein
        val basket: BasketUseCase = k.instance()
        val prefs: IPreferencesManager = k.instance()
        val wishList: WishListDataBase = k.instance()
        assertSame(basket, field(k.instance<ProductDetailsPresenter>(), "basketUseCase"))
        assertSame(wishList, field(k.instance<ProductListPresenter>(), "wishListDataBase"))
        assertSame(prefs, field(k.instance<PromotionsPresenter>(), "preferencesManager"))
        assertSame(basket, field(k.instance<OrderAcceptedPresenter>(), "basketUseCase"))
        assertSame(wishList, field(k.instance<WishListPresenter>(), "wishListDataBase"))
        assertSame(k.instance<BasketDataBase>(), field(k.instance<SettingsFragmentPresenter>(), "basketDataBase"))
        assertSame(prefs, field(k.instance<SavedAddressPresenter>(), "preferencesManager"))
        assertSame(k.instance<IFirebaseSettings>(), field(k.instance<OrderingActivityPresenter>(), "firebaseSettings"))
        // Both presenters get the DimPyva repository, checked by type because it is not bound as a
        // single shared object here.
        assertTrue(field(k.instance<MyOrdersPresenter>(), "dataRepository") is DimPyvaDataRepository)
        assertTrue(field(k.instance<RegistrationFragmentPresenter>(), "dataRepository") is DimPyvaDataRepository)
        // These three are only resolved, so they fail the test just when the container cannot
        // build them.
        k.instance<MapDeliveryPresenter>()
        k.instance<PredictionPresenter>()
        k.instance<ReservationTablePresenter>()
        assertTrue(k.instance<IBonusLevelPresenter>() is BonusLevelPresenter)
        assertTrue(k.instance<IProductModifierPresenter>() is ProductModifierPresenter)
        // SousSalesPresenter is checked through its getter rather than by reading a field.
        assertSame(basket, k.instance<SousSalesPresenter>().getBasketUseCase())
        // The flavour's classes win, and a provider builds a new presenter on each call.
        assertTrue(k.instance<SplashLoadingPresenter>() is SplashLoadingPresenterFlavor)
        assertTrue(k.instance<IFirebaseSettings>() is FirebaseSettingsFlavor)
        assertTrue(k.instance<IDataRepository>() is DimPyvaDataRepository)
        assertNotSame(k.instance<WishListPresenter>(), k.instance<WishListPresenter>())
    }
}

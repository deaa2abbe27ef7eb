/*
 * Builds the one Kodein container that the rest of the app reads through KodeinX.kodein; init must
 * run before any lookup, because kodein is lateinit. The bindings give three kinds of result.
 * Shared services (constants, preferences, database, basket, logging, HTTP clients) are built
 * once. Other backends get empty implementations. Each presenter is built anew on every lookup. A
 * final imported module binds flavour-specific classes over the earlier ones, so what a lookup
 * returns depends on that module as well as on this block.
 */
package com.galmevio.shifu.di

import com.facebook.appevents.AppEventsLogger
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.galmevio.shifu.App
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.dbSQL.impl.DBHelper
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI
import com.galmevio.shifu.data.net.api.cardpr.CardPrApi
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IApiPanda
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IFirebasePanda
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.modules.FlavorModuleBindings
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.interactor.IDataBaseUseCase
import com.galmevio.shifu.epayments.wayforpay.WayForPayInterface
import com.galmevio.shifu.epayments.yandex.api.IYandexKassaAPI
import com.galmevio.shifu.presenter.base.IBonusLevelPresenter
import com.galmevio.shifu.presenter.base.IProductModifierPresenter
import com.galmevio.shifu.presenter.impl.BonusLevelPresenter
import com.galmevio.shifu.presenter.impl.MapDeliveryPresenter
import com.galmevio.shifu.presenter.impl.MyOrdersPresenter
import com.galmevio.shifu.presenter.impl.OrderAcceptedPresenter
import com.galmevio.shifu.presenter.impl.OrderingActivityPresenter
import com.galmevio.shifu.presenter.impl.PredictionPresenter
import com.galmevio.shifu.presenter.impl.ProductDetailsPresenter
import com.galmevio.shifu.presenter.impl.ProductListPresenter
import com.galmevio.shifu.presenter.impl.ProductModifierPresenter
import com.galmevio.shifu.presenter.impl.PromotionsPresenter
import com.galmevio.shifu.presenter.impl.RegistrationFragmentPresenter
import com.galmevio.shifu.presenter.impl.ReservationTablePresenter
import com.galmevio.shifu.presenter.impl.SavedAddressPresenter
import com.galmevio.shifu.presenter.impl.SettingsFragmentPresenter
import com.galmevio.shifu.presenter.impl.SousSalesPresenter
import com.galmevio.shifu.presenter.impl.SplashLoadingPresenter
import com.galmevio.shifu.presenter.impl.SplashLoadingPresenterFlavor
import com.galmevio.shifu.presenter.impl.WishListPresenter
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.FlavorConstants
import io.reactivex.Flowable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's container, built while App is constructed: nothing here may need a Context before the
 * first lookup.
 */
object KodeinX {
    /**
     * Reading this before init throws UninitializedPropertyAccessException. Calling init again
     * replaces the whole container, and with it every singleton.
     */
    lateinit var kodein: Kodein

    fun init(app: App) {
        kodein = Kodein {
            // A singleton binding runs its lambda on the first lookup and returns that same object
            // afterwards.
            bind<Constants>() with singleton { FlavorConstants() }
            // Emits the constants and then whatever ConstantsSettingsFlow maps them to. All
            // callers get the same Flowable object, but each subscription runs the chain again.
            bind<Flowable<Constants>>() with singleton {
                Flowable.just(instance<Constants>()).flatMap(ConstantsSettingsFlow(this))
            }
            // Unlike the singleton lambdas, instance(...) evaluates its argument while init runs.
            // This object and the two bound the same way below are therefore obtained when the
            // container is built, and the preferences still need initialize before use.
            bind<IPreferencesManager>() with instance(PreferencesManager.getInstance())
            // Both BasketDataBase and WishListDataBase receive this one helper, so they share one
            // database.
            bind<DBHelper>() with singleton { DBHelper(app) }
            bind<BasketDataBase>() with singleton { BasketDataBase(instance()) }
            // WishListDataBase registers on EventBus in its constructor, so wish-list events are
            // stored only after something has looked it up once.
            bind<WishListDataBase>() with singleton { WishListDataBase(instance()) }
            bind<BasketUseCase>() with singleton { BasketUseCase(instance()) }
            bind<EventManager>() with instance(EventManager.instance)
            bind<TextHelper>() with instance(TextHelper.getInstance())
            bind<TelegramLogger>() with singleton { TelegramLogger() }
            // newLogger is given the application, and it runs only on the first lookup.
            bind<AppEventsLogger>() with singleton { AppEventsLogger.newLogger(app) }
            // Built once, with its own OkHttpClient and cardPrBaseUrl; Retrofit rejects a base URL
            // without a trailing slash.
            bind<CardPrApi>() with singleton {
                Retrofit.Builder()
                    .baseUrl(instance<Constants>().cardPrBaseUrl)
                    .client(OkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(CardPrApi::class.java)
            }
            // The untagged repository resolves the binding tagged "server" on every lookup. No
            // tagged binding is declared in this block, so it has to come from the imported
            // module, or the lookup fails.
            bind<IDataRepository>() with provider { instance<IDataRepository>("server") }

            // Backends of other flavours: nothing in this one calls them.
            bind<APIIikoObservers>() with singleton { APIIikoObservers() }
            // The concrete class and its interface both resolve to one shared APIIikoObservers.
            bind<APIIikoInterface>() with singleton { instance<APIIikoObservers>() }
            // This binding and the ones after it up to WayForPayInterface give anonymous objects
            // that override nothing, each made once on first lookup.
            bind<IDataBaseUseCase>() with singleton { object : IDataBaseUseCase {} }
            bind<IDatabaseDelivery>() with singleton { object : IDatabaseDelivery {} }
            bind<IFirebasePanda>() with singleton { object : IFirebasePanda {} }
            bind<IApiPanda>() with singleton { object : IApiPanda {} }
            bind<IThinkersAPI>() with singleton { object : IThinkersAPI {} }
            bind<IPlaziusAPI>() with singleton { object : IPlaziusAPI {} }
            bind<ISaveAddressDataBase>() with singleton { object : ISaveAddressDataBase {} }
            bind<IYandexKassaAPI>() with singleton { object : IYandexKassaAPI {} }
            bind<WayForPayInterface>() with singleton { object : WayForPayInterface {} }

            // A provider runs its factory on every lookup, so each caller gets a new presenter.
            bind<BonusLevelPresenter>() with provider(BonusLevelsPresenterProvider)
            // The interface lookup goes through the concrete binding. Both give a new
            // BonusLevelPresenter, and overriding the concrete binding changes both.
            bind<IBonusLevelPresenter>() with provider { instance<BonusLevelPresenter>() }
            bind<MapDeliveryPresenter>() with provider(MapDeliveryPresenterProvider)
            bind<MyOrdersPresenter>() with provider(MyOrdersPresenterBinding)
            bind<OrderAcceptedPresenter>() with provider(OrderAcceptedPresenterProvider)
            bind<OrderingActivityPresenter>() with provider(OrderingActivityPresenterBinding)
            bind<PredictionPresenter>() with provider(PredictionPresenterProvider)
            bind<ProductDetailsPresenter>() with provider(ProductDetailsPresenterProvider)
            bind<ProductListPresenter>() with provider(ProductListPresenterProvider)
            bind<PromotionsPresenter>() with provider(PromotionsPresenterProvider)
            bind<RegistrationFragmentPresenter>() with provider(RegistrationPresenterBinding)
            bind<ReservationTablePresenter>() with provider(ReservationTablePresenterProvider)
            bind<SavedAddressPresenter>() with provider(SavedAddressPresenterProvider)
            bind<SettingsFragmentPresenter>() with provider(SettingsPresenterBinding)
            bind<SplashLoadingPresenter>() with provider(SplashLoadingPresenterBinding)
            bind<WishListPresenter>() with provider(WishListPresenterProvider)
            bind<IProductModifierPresenter>() with provider { ProductModifierPresenter() }
            // The constructor argument is looked up by its parameter type each time a presenter is
            // built.
            bind<SousSalesPresenter>() with provider { SousSalesPresenter(instance()) }

            // The flavour's classes win over the ones above.
            import(Kodein.Module(allowSilentOverride = true) {
                // allowSilentOverride lets this module rebind types bound above without marking
                // each bind as an override; allowOverride on the import lets the container accept
                // those overrides.
                FlavorModuleBindings(this)
                // Declared after FlavorModuleBindings runs, so this binding replaces both the
                // SplashLoadingPresenter binding above and any made by the flavour module. Each of
                // the eight arguments is looked up by the matching constructor parameter's type.
                bind<SplashLoadingPresenter>() with provider {
                    SplashLoadingPresenterFlavor(
                        instance(), instance(), instance(), instance(), instance(),
                        instance(), instance(), instance()
                    )
                }
            }, allowOverride = true)
        }
    }
}

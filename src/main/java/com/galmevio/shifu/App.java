/*
 * Sets up the application process and its third-party services. The instance initializer starts
 * the KodeinX container while the object is being constructed, which is before attachBaseContext,
 * and that method already resolves Constants from it. onCreate then starts Branch, Firebase,
 * Flurry and AppsFlyer, resets notification topics and logs a first-launch event. When Constants
 * supplies a default language, the base context, configuration changes and getApplicationContext
 * all go through the localization delegate; otherwise the platform behaviour is used unchanged.
 */
package com.galmevio.shifu;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.github.salomonbrys.kodein.TypesKt;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.preference.impl.PreferencesManager;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.notification.pushToTopic.TopicsForCity;
import com.galmevio.shifu.view.utils.constants.Constants;

import io.branch.referral.Branch;

import java.util.Map;

/**
 * Application class
 */
public class App extends MultiDexApplication {

    /**
     * Resolves Constants from the Kodein container on every call rather than caching it, so each
     * language check below does a fresh lookup.
     */
    private Constants getConstants() {
        return KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    }


    /**
     * Wraps contexts with the configured default language; it is used only when Constants returns
     * a non-null default language.
     */
    private final LocalizationApplicationDelegate mDelegate = new LocalizationApplicationDelegate();

    {
        // Runs in the constructor, so the container exists before attachBaseContext and the other
        // overrides call getConstants().
        KodeinX.INSTANCE.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /*
          Initializing Branch.
         */
        Branch.getAutoInstance(this);

        MultiDex.install(this);
        PreferencesManager.getInstance().initialize(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        String flurryKey = getResources().getString(R.string.flurry_key);
        new FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(this, flurryKey);
        // AppsFlyer initialization
        String devKey = getResources().getString(R.string.apps_flyer_key);
        // Attribution callbacks only write the received data or error text to the debug log;
        // nothing is stored or forwarded.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };
        // init registers the key and listener and must come before start, which begins tracking
        // for this process.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
        // Goes through the overridden getApplicationContext, so the topic helper receives the
        // localized context when a default language is set.
        initNotificationTopics();

        IPreferencesManager preferencesManager = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class), null);
        // The flag is cleared before the event is sent, so later launches that read the same
        // preference skip the "firstLogin" event.
        if (preferencesManager.isFirstInit()) {
            preferencesManager.setFirstInit(false);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.logEvent("firstLogin", null);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Sets the default language on the raw base context first, then attaches the wrapped
        // context the delegate returns in its place.
        if (getConstants().getDefaultAppLanguage() != null) {
            mDelegate.setDefaultLanguage(base, getConstants().getDefaultAppLanguage());
            super.attachBaseContext(mDelegate.attachBaseContext(base));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getConstants().getDefaultAppLanguage() != null) {
            // Lets the delegate reapply the chosen language after a system configuration change,
            // for example when the device locale switches.
            mDelegate.onConfigurationChanged(this);
        }
    }

    @Override
    public Context getApplicationContext() {
        // Callers that ask the application for its context get the delegate's localized wrapper
        // instead of the plain context.
        if (getConstants().getDefaultAppLanguage() != null) {
            return mDelegate.getApplicationContext(super.getApplicationContext());
        } else {
            return super.getApplicationContext();
        }
    }

    private void initNotificationTopics() {
        TopicsForCity topicsForCity = new TopicsForCity(getApplicationContext());
        // Topics are unsubscribed by default.
        topicsForCity.setUnsubscribe();
    }

}

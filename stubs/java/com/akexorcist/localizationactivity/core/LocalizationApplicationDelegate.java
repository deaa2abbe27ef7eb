/*
 * Stand-in for the localization library's application delegate (com.akexorcist
 * localization), which no package registry serves. It keeps only the members App calls, and
 * applies the chosen language for real: contexts it hands out carry that locale.
 */
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocalizationApplicationDelegate {

    private Locale locale;

    /** The language the app's contexts take, e.g. "uk". */
    public void setDefaultLanguage(Context context, String language) {
        locale = new Locale(language);
    }

    public Context attachBaseContext(Context context) {
        return withLocale(context);
    }

    /** After a configuration change, the context's resources take the language again. */
    public void onConfigurationChanged(Context context) {
        if (locale != null) {
            Locale.setDefault(locale);
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    public Context getApplicationContext(Context applicationContext) {
        return withLocale(applicationContext);
    }

    private Context withLocale(Context context) {
        if (locale == null) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}

package com.galmevio.shifu;

/**
 * Automatic class with app constants that depends on which flavour
 * was selected in build type. This class always regenerates on every
 * rebuild of app.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ithinkers.dompivasumy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "eapp";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "2.2";
}

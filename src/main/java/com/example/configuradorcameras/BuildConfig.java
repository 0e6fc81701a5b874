package com.example.configuradorcameras;

public final class BuildConfig {
    /**
     * Debug enabled. Good for debugging and testing but should be disabled on production code
     */
    public static final boolean DEBUG = false;

    /** Build type name. */
    public static final String BUILD_TYPE = "release";

    /** Application id of the package to which this BuildConfig belongs. */
    public static final String APPLICATION_ID = "com.example.configuradorcameras2";

    /** Version code. */
    public static final int VERSION_CODE = 30701;

    /** Version name. */
    public static final String VERSION_NAME = "3.7.1";

    public static final String APK_MANIFEST_URL = "https://camera.vendor.example/update/app-manifest.json";

    public static final String CAMERA_API_URL = "http://192.168.80.1/";

    public static final String PUSHOVER_API_URL = "https://api.pushover.net/";
}

/*
 * Holds the package names that the store links use; PREMIUM_PACKAGE is the same value as
 * PRO_PACKAGE_NAME.
 */
package com.elbetia.android.su.installer;

public final class AppConstants {

    public static final String BUSYBOX_PACKAGE = "stericson.busybox";

    public static final String PRO_PACKAGE_NAME = "com.elbetia.superuser.pro";

    public static final String PREMIUM_PACKAGE = PRO_PACKAGE_NAME;

    private AppConstants() {
    }
}

/*
 * Keeps a running count of unlock-pro taps under the public UNLOCK_PRO_CLICKS key, which readers
 * use to fetch it.
 */
package tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Records what the user does about donations in the default SharedPreferences.
 */
public final class DonationTracker {

    public static final String UNLOCK_PRO_CLICKS = "unlockProClicks";

    private DonationTracker() {
    }

    public static void onUnlockProClicked(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the count, defaulting to 0, and adds one. commit writes synchronously, so the
        // first tap stores 1 before the method returns.
        prefs.edit().putInt(UNLOCK_PRO_CLICKS, prefs.getInt(UNLOCK_PRO_CLICKS, 0) + 1).commit();
    }
}

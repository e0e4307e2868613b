/*
 * Checks the main screen's navigation. It starts on the checks screen, the about item swaps in the
 * about screen and Back returns from it, and the other item shows the about dialog.
 */
package com.elbetia.android.su.installer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.elbetia.android.su.installer.fragments.AboutDialogFragment;
import com.elbetia.android.su.installer.fragments.AboutFragment;
import com.elbetia.android.su.installer.fragments.AppletsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheChecksScreenAndItsMenuOpensTheAboutScreenAndDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof AppletsFragment);

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        // Fragment transactions commit asynchronously on the main looper, so the looper is idled
        // before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof AboutFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof AppletsFragment);

        shadowOf(activity).clickMenuItem(R.id.menu_about_dialog);
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the dialog fragment under its class name as tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(AboutDialogFragment.class.getName())
                .isVisible());
    }

    /**
     * Returns whatever fragment currently fills the activity's content area.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}

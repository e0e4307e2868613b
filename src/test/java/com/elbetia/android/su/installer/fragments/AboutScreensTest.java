/*
 * Drives the about screen and both dialogs through MainActivity's menu. The tests check what these
 * show, what they start and how the video players follow the activity's lifecycle. The open helper
 * idles the main looper so fragment transactions finish, and startedUri reads started activities
 * back one at a time.
 */
package com.elbetia.android.su.installer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.elbetia.android.su.installer.MainActivity;
import com.elbetia.android.su.installer.R;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tracking.DonationTracker;

/**
 * The about screen, its upgrade dialog and the about dialog, opened from MainActivity's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    /**
     * Built and resumed anew for each test, because JUnit creates a new instance per test method.
     * Tests pause, resume or destroy the activity through this controller.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Test
    public void aboutScreenShowsItsTextsAndPlayersThatPauseAndAreReleased() {
        open(R.id.menu_about);
        assertTrue(((TextView) activity.findViewById(R.id.what_is_root_textview)).getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.why_to_root_textview)).getText().length() > 0);
        YouTubePlayerView[] players = {player(R.id.youtube_player_view), player(R.id.youtube_player_view2),
                player(R.id.youtube_player_view3)};
        String[] videos = {"uO0Q7SMZvfg", "CWLcD6Z0ltw", "fVdR9TrBods"};
        // Each player's text reads "Video <id>: paused" as soon as the screen opens. Each player
        // is then loaded from second 0 before the activity is paused.
        for (int i = 0; i < 3; i++) {
            assertEquals("Video " + videos[i] + ": paused", players[i].getText().toString());
            players[i].loadVideo(videos[i], 0f);
        }

        // Pausing the activity leaves every player paused. After resuming, Back pops the about
        // screen, and each player must then report released.
        controller.pause();
        for (int i = 0; i < 3; i++) {
            assertEquals("Video " + videos[i] + ": paused", players[i].getText().toString());
        }
        controller.resume();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            assertEquals("Video " + videos[i] + ": released", players[i].getText().toString());
        }
    }

    @Test
    public void closingOneAboutScreenLeavesAnotherOnesPlayersAsTheyAre() {
        open(R.id.menu_about);
        // A second activity opens its own about screen, so two sets of players exist at once.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(other.get()).clickMenuItem(R.id.menu_about);
        shadowOf(Looper.getMainLooper()).idle();

        // Destroying only the first activity must leave the second activity's first player still
        // paused, not released.
        controller.pause().stop().destroy();
        assertEquals("Video uO0Q7SMZvfg: paused",
                ((TextView) other.get().findViewById(R.id.youtube_player_view)).getText().toString());
    }

    @Test
    public void faqCardOpensTheUpgradeDialogWhereCloseDismissesAndUnlockRecordsOpensTheProListingAndDismisses() {
        Dialog upgrade = openUpgradeDialog();
        assertTrue(upgrade.isShowing());
        // The close button only dismisses the dialog: the tap count stays 0 and no activity is
        // started.
        upgrade.findViewById(R.id.close_dialog).performClick();
        assertFalse(upgrade.isShowing());
        assertEquals(0, unlockClicks());
        assertNull(shadowOf(activity).getNextStartedActivity());

        upgrade = openUpgradeDialog();
        // A new dialog is opened because the first was dismissed. Unlock raises the count from 0
        // to 1, starts the market listing for the pro package and dismisses the dialog.
        upgrade.findViewById(R.id.unlock_pro_button).performClick();
        assertEquals(1, unlockClicks());
        assertEquals("market://details?id=com.elbetia.superuser.pro", startedUri());
        assertFalse(upgrade.isShowing());
    }

    @Test
    public void unlockOpensTheWebListingWhereNothingHandlesMarketLinks() {
        // With only https handlers installed and activity checks on, the market intent cannot
        // resolve, so unlock must start the web listing instead.
        AppletsFragmentTest.onlyWebPagesOpen();
        openUpgradeDialog().findViewById(R.id.unlock_pro_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.elbetia.superuser.pro", startedUri());
    }

    @Test
    public void aboutDialogHasNoTitleClosesOnATouchOutsideAndShowsTheVersion() {
        open(R.id.menu_about_dialog);
        AboutDialogFragment about = (AboutDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AboutDialogFragment.class.getName());
        Dialog dialog = about.getDialog();
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(about.isCancelable());
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        // The expected message is the app's own format string filled with the three values the
        // test passes.
        assertEquals(activity.getString(R.string.about_version_message, "Superuser X", "L 107", 107),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void eachAboutDialogButtonOpensItsLinkAndClosesTheDialog() {
        int[] buttons = {R.id.bt_gplus, R.id.bt_www, R.id.bt_twitter};
        String[] links = {"https://community.example/sample-apps", "https://social.example/sample-apps",
                "http://microblog.example/sample-dev"};
        // Each click dismisses the dialog, so every pass reopens it and takes the newest dialog
        // shown. Idling runs posted work before the started link and the dismissal are checked.
        for (int i = 0; i < 3; i++) {
            open(R.id.menu_about_dialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(links[i], startedUri());
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Clicks a menu item and idles the main looper so the resulting screen or dialog is in place.
     */
    private void open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the about screen and taps its FAQ layout, which shows the upgrade dialog.
     */
    private Dialog openUpgradeDialog() {
        open(R.id.menu_about);
        activity.findViewById(R.id.faqLayout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the tap count that DonationTracker keeps; it is 0 when no tap was recorded.
     */
    private int unlockClicks() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(DonationTracker.UNLOCK_PRO_CLICKS, 0);
    }

    private YouTubePlayerView player(int id) {
        return activity.findViewById(id);
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one. It throws a
     * NullPointerException when nothing was started.
     */
    private String startedUri() {
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }
}

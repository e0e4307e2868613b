/*
 * Tests the checks screen inside a real MainActivity, with AsyncTask work held back so each test
 * decides when the background checks finish. start launches the activity, and place writes
 * executable scripts to system paths so the scans find them. finishChecks runs the queued work,
 * and removeWhatWasPlaced deletes the placed paths after every test. Package-manager state comes
 * from Robolectric's shadow.
 */
package com.elbetia.android.su.installer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elbetia.android.su.installer.MainActivity;
import com.elbetia.android.su.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The checks screen as MainActivity hosts it. This machine is the device: it runs as root, so su
 * gives a root shell, and the tests put their own busybox or su at the scanned paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AppletsFragmentTest {

    /**
     * Shell script that answers like busybox. With --list it prints the commands ash and cat, one
     * per line; otherwise it prints a version line whose second word is v9.9. The tests expect
     * "ash, cat." and "v9.9" back.
     */
    private static final String BUSYBOX = "#!/bin/sh\n[ \"$1\" = --list ] && printf 'ash\\ncat\\n' && exit\necho BusyBox v9.9 test\n";

    /**
     * Topmost directory or file created by each place call, deleted after the test.
     */
    private final List<File> made = new ArrayList<>();
    /**
     * Executor that queues AsyncTask work until runAll is called.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private ActivityController<MainActivity> controller;

    /** Holds the AsyncTasks' background work until finishChecks runs it. */
    @Before
    public void holdBackgroundWork() {
        // @Before runs ahead of each test's start call, so checks queued during activity setup
        // also land in the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void removeWhatWasPlaced() throws IOException {
        for (File top : made) {
            try (Stream<Path> paths = Files.walk(top.toPath())) {
                // Reverse path order puts children before their parents, so each directory is
                // empty when it is deleted. For example, /system/xbin/busybox goes first, then
                // /system/xbin, then /system.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    @Test
    public void verifyRootChecksInTheBackgroundBehindADialogAndShowsTheResult() {
        start();
        click(R.id.navigation_drawer_check_root);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The root check shows a ProgressDialog and runs in the background, so the dialog stays up
        // until finishChecks.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        finishChecks();
        assertFalse(progress.isShowing());
        assertTrue(text(R.id.text_root_text).startsWith("Congratulations! Your "));
        assertTrue(text(R.id.text_root_text).endsWith(") is Rooted"));
        assertEquals(View.GONE, view(R.id.navigation_drawer_check_root).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.root_available_icon).getVisibility());
        // The app under test is itself listed first as a Superuser app. None of the scanned su
        // paths holds a file here, so the location is reported missing.
        assertEquals("Superuser X by Sample Apps", rows(R.id.superuser_apps_holder).get(0));
        assertTrue(text(R.id.textSelinuxStatus).startsWith("Status : "));
        assertEquals("SU Location not found", rows(R.id.su_binary_holder).get(0));
    }

    @Test
    public void aRememberedRootCheckRunsAgainWhenTheScreenIsBuiltAgain() {
        start();
        click(R.id.navigation_drawer_check_root);
        finishChecks();

        // Recreation first shows the unverified text and, because a check was done before, queues
        // the check again. The rooted result returns only after finishChecks.
        controller.recreate();
        assertEquals("Root not verified yet", text(R.id.text_root_text)); // su is asked in the background
        finishChecks();
        assertTrue(text(R.id.text_root_text).endsWith(") is Rooted"));
    }

    @Test
    public void rescanListsTheBusyboxFoundWithItsVersionAndCommands() throws IOException {
        place("/system/xbin/busybox", BUSYBOX);
        start();
        // The busybox scan's results are checked before any background work runs. They are on
        // screen at once, while the SweetAlertDialog stays up.
        click(R.id.rescan_busybox);

        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking instanceof SweetAlertDialog && checking.isShowing());
        assertEquals("LOCATION: /system/xbin/busybox", rows(R.id.busybox_location_holder).get(0));
        // The second row shows the file's permissions, which start with owner rwx once place has
        // made the file executable.
        assertTrue(rows(R.id.busybox_location_holder).get(1).startsWith("PERMISSION: rwx"));
        assertEquals("v9.9", text(R.id.text_busybox_version_text));
        assertEquals("ash, cat.", text(R.id.text_busybox_commands_text));
        assertEquals("Busybox is installed", text(R.id.text_busy_box_text));
        assertEquals(View.GONE, view(R.id.rescan_busybox).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_get_busybox).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.busybox_available_icon).getVisibility());
        // The checking dialog closes after two seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(checking.isShowing());
    }

    @Test
    public void aRememberedBusyboxScanRunsAgainWhenTheScreenIsBuiltAgain() throws IOException {
        place("/system/bin/busybox", BUSYBOX);
        start();
        click(R.id.rescan_busybox);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // After recreation the earlier scan repeats without a click and finds the same file.
        controller.recreate();
        assertEquals("Busybox is installed", text(R.id.text_busy_box_text));
        assertEquals("LOCATION: /system/bin/busybox", rows(R.id.busybox_location_holder).get(0));
    }

    @Test
    public void busyboxIsBrokenOutsideTheSystemAndSuFoldersAndNotInstalledWhereNoneIsFound() throws IOException {
        AppletsFragment fragment = start();
        // checkBusyBox is called directly on the main thread, and its result is on screen when it
        // returns.
        fragment.checkBusyBox();
        assertEquals("Busybox is not installed", text(R.id.text_busy_box_text));
        assertEquals(color(R.color.red), fragment.busyBoxCheckTextView.getCurrentTextColor());
        assertEquals("BusyBox Location not found", text(R.id.text_busybox_location_text));
        assertEquals("No busybox commands to display", text(R.id.text_busybox_commands_text));
        assertEquals(View.VISIBLE, view(R.id.rescan_busybox).getVisibility());

        // A busybox at /data/local that prints nothing yields "broken" and an unknown version, in
        // red.
        place("/data/local/busybox", "#!/bin/sh\n");
        fragment.checkBusyBox();
        assertEquals("Busybox installation is broken", text(R.id.text_busy_box_text));
        assertEquals(color(R.color.red), fragment.busyBoxCheckTextView.getCurrentTextColor());
        assertEquals("unknown", text(R.id.text_busybox_version_text));

        // With a working script in /su/xbin as well, the result turns to installed in green, even
        // though the broken script stays in place until the test ends.
        place("/su/xbin/busybox", BUSYBOX);
        fragment.checkBusyBox();
        assertEquals("Busybox is installed", text(R.id.text_busy_box_text));
        assertEquals(color(R.color.green), fragment.busyBoxCheckTextView.getCurrentTextColor());
    }

    @Test
    public void suLocationsAreListedWithTheirPermissionsOrReportedMissing() throws IOException {
        AppletsFragment fragment = start();
        fragment.checkSuLocation();
        // With no su found the heading is plain red. Once one is found, the heading turns #16a085
        // and the file's location and permission rows are listed.
        assertEquals(Color.RED, fragment.suLocationCheckHeading.getCurrentTextColor());

        place("/system/bin/su", "#!/bin/sh\n");
        fragment.checkSuLocation();
        assertEquals("LOCATION: /system/bin/su", rows(R.id.su_binary_holder).get(0));
        assertTrue(rows(R.id.su_binary_holder).get(1).startsWith("PERMISSION: rwx"));
        assertEquals(Color.parseColor("#16a085"), fragment.suLocationCheckHeading.getCurrentTextColor());
    }

    @Test
    public void superuserAppsAreListedOrNoneIsReported() {
        AppletsFragment fragment = start();
        // Removing the app's own package leaves no Superuser app, so the holder shows a single
        // none-found row.
        packages().removePackage(RuntimeEnvironment.getApplication().getPackageName());
        fragment.listSuperuserApps();
        assertEquals("No Superuser app installed.", rows(R.id.superuser_apps_holder).get(0));

        // Adding another Superuser package's activity to the shadow package manager makes it the
        // first listed row.
        packages().addActivityIfNotPresent(new ComponentName("eu.chainfire.supersu", "eu.chainfire.supersu.Main"));
        fragment.listSuperuserApps();
        assertEquals("SuperSU by Chainfire", rows(R.id.superuser_apps_holder).get(0));
    }

    @Test
    public void storeButtonsOpenTheStoreListingsOrTheWebListingWhereNothingHandlesMarketLinks() {
        start();
        click(R.id.btn_get_busybox);
        // Each store button starts a market intent naming the matching package from AppConstants.
        assertEquals("market://details?id=stericson.busybox", startedUri());
        click(R.id.btn_get_premium);
        assertEquals("market://details?id=com.elbetia.superuser.pro", startedUri());

        // Once only https links resolve, the busybox button starts the web listing instead.
        onlyWebPagesOpen();
        click(R.id.btn_get_busybox);
        assertEquals("https://play.google.com/store/apps/details?id=stericson.busybox", startedUri());
    }

    @Test
    public void aListedSuperuserAppIsLaunchedWhenTappedAndAFailedLaunchIsOnlyLogged() {
        ComponentName superSu = new ComponentName("eu.chainfire.supersu", "eu.chainfire.supersu.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The first package gets a launcher activity, while the second has only a plain activity
        // with no launcher filter.
        install(superSu, launcher);
        packages().addActivityIfNotPresent(new ComponentName("me.phh.superuser", "me.phh.superuser.Settings"));
        AppletsFragment fragment = start();
        fragment.listSuperuserApps();

        LinearLayout apps = (LinearLayout) view(R.id.superuser_apps_holder);
        // Tapping a row starts that app's launcher activity.
        apps.getChildAt(0).performClick();
        assertEquals(superSu, shadowOf(controller.get()).getNextStartedActivity().getComponent());

        apps.getChildAt(1).performClick(); // no launcher activity
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void comingBackAfterTheScreenWasLeftRerunsBothChecksOnce() throws IOException {
        place("/system/xbin/busybox", BUSYBOX);
        start();
        // Stopping and restarting makes both checks run again. The placeholder text shows that the
        // root check really reran.
        controller.pause().stop();
        ((TextView) view(R.id.text_root_text)).setText("left");
        controller.restart().resume();
        finishChecks();
        assertTrue(text(R.id.text_root_text).endsWith(") is Rooted"));
        assertEquals("Busybox is installed", text(R.id.text_busy_box_text));

        ((TextView) view(R.id.text_root_text)).setText("left");
        // A pause without a stop reruns nothing, so the placeholder stays.
        controller.pause().resume();
        finishChecks();
        assertEquals("left", text(R.id.text_root_text));
    }

    @Test
    public void leavingWhileTheChecksRunDoesNotCrash() {
        start();
        click(R.id.navigation_drawer_check_root);
        controller.pause().stop().restart().resume(); // reruns the busybox scan and the root check
        // Destroying the activity before the queued checks finish, then running them and the
        // two-second dialog timer, must not throw.
        controller.pause().stop().destroy();
        finishChecks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lets only https links be opened, as on a device with a browser and no store. */
    static void onlyWebPagesOpen() {
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        install(new ComponentName("web.browser", "web.browser.Main"), web);
        // With activity checks on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException, so market intents fail. Robolectric gives each test a fresh
        // application, so this setting lasts for one test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Installs an activity that handles what the filter matches. */
    private static void install(ComponentName activity, IntentFilter filter) {
        packages().addActivityIfNotPresent(activity);
        packages().addIntentFilterForActivity(activity, filter);
    }

    private static ShadowPackageManager packages() {
        // Robolectric's shadow of the test application's package manager, where installed apps and
        // their activities are faked.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private AppletsFragment start() {
        // Builds and resumes MainActivity, whose first screen is the checks fragment in the
        // content area.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (AppletsFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void place(String path, String script) throws IOException {
        File file = new File(path);
        File top = file;
        // Walks up to the highest missing ancestor so that cleanup removes every directory this
        // call creates. For /system/xbin/busybox with only / present, top becomes /system; when
        // the parent already exists, top is the file itself.
        while (!top.getParentFile().exists()) {
            top = top.getParentFile();
        }
        made.add(top);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), script.getBytes(StandardCharsets.UTF_8));
        // setExecutable returns false when the permission cannot be changed, which fails the test
        // early.
        assertTrue(file.setExecutable(true));
    }

    private void finishChecks() {
        // Runs the queued background work first, then idles the main looper so the AsyncTasks'
        // main-thread results are applied.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private List<String> rows(int holderId) {
        LinearLayout holder = (LinearLayout) view(holderId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < holder.getChildCount(); i++) {
            // Each row is one TextView child. Its text is trimmed so padding spaces or line breaks
            // don't affect the comparison.
            rows.add(((TextView) holder.getChildAt(i)).getText().toString().trim());
        }
        return rows;
    }

    private int color(int id) {
        // Resolves a color resource to the int that getCurrentTextColor returns.
        return controller.get().getResources().getColor(id);
    }

    private String startedUri() {
        // Consumes the next started intent and returns its data Uri. It throws a
        // NullPointerException when nothing was started.
        return shadowOf(controller.get()).getNextStartedActivity().getData().toString();
    }
}

/*
 * Shows a device-status screen that checks for root access, installed superuser apps, su binaries,
 * SELinux mode and a BusyBox install, and writes the results into views bound by ButterKnife.
 * onCreateView binds the views and adds placeholder rows. It reruns the root and BusyBox checks
 * when shared preferences say they ran before, and its buttons start them on demand. The root
 * probe runs in an AsyncTask whose UI-thread result drives listSuperuserApps, checkSELinux and
 * checkSuLocation, while checkBusyBox runs synchronously and calls runCommand for ls, version and
 * applet output. Three boolean preferences are shared state: rootCheck and busyboxCheck record a
 * manual check, and reinstallCheck, set on stop or destroy, triggers one rerun on the next visible
 * pass.
 */
package com.elbetia.android.su.installer.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elbetia.android.su.installer.AppConstants;
import com.elbetia.android.su.installer.R;
import com.elbetia.android.su.installer.custom.ImpactTextView;

import eu.chainfire.libsuperuser.Shell;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Builds on VisibilityFragment, whose onVisible and onInvisible hooks are overridden below to
 * rerun or suppress the checks.
 */
public class AppletsFragment extends VisibilityFragment {

    /*
Root checking views
 */
    @BindView(R.id.navigation_drawer_check_root)
    Button CheckRootButton;


    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that call;
     * ButterKnife requires them to be non-private.
     */
    @BindView(R.id.text_root_heading)
    TextView rootCheckHeading;

    @BindView(R.id.text_su_binary_heading)
    TextView superUserCheckHeading;

    @BindView(R.id.text_root_text)
    ImpactTextView rootCheckTextView;

    @BindView(R.id.root_available_icon)
    ImageView rootAvailable;

    @BindView(R.id.textSelinuxStatus)
    TextView SELinuxCheckTextView;

    @BindView(R.id.text_selinux_heading)
    TextView SELinuxCheckHeading;

    @BindView(R.id.text_su_binary_text)
    TextView suLocationCheckTextView;

    @BindView(R.id.text_su_binary_location)
    TextView suLocationCheckHeading;

    @BindView(R.id.su_binary_holder)
    LinearLayout suLocationLayout;

    @BindView(R.id.superuser_apps_holder)
    LinearLayout superuserAppsLayout;


/*
Busybox checking views
 */

    @BindView(R.id.text_busybox_heading)
    TextView busyBoxCheckHeading;

    @BindView(R.id.text_busy_box_text)
    ImpactTextView busyBoxCheckTextView;


    @BindView(R.id.text_busybox_location_heading)
    TextView busyBoxLocationCheckHeading;

    @BindView(R.id.text_busybox_location_text)
    TextView busyBoxLocationCheckTextView;

    @BindView(R.id.busybox_location_holder)
    LinearLayout busyBoxLocationLayout;

    @BindView(R.id.text_busybox_version_heading)
    TextView busyBoxVersionCheckHeading;

    @BindView(R.id.text_busybox_version_text)
    TextView busyBoxVersionCheckTextView;


    @BindView(R.id.text_busybox_commands_heading)
    TextView busyBoxCommandsCheckHeading;

    @BindView(R.id.text_busybox_commands_text)
    TextView busyBoxCommandsCheckTextView;


    @BindView(R.id.btn_get_busybox)
    Button getBusyBox;

    @BindView(R.id.verify_root_card_view)
    FrameLayout verifyRootCardView;

    @BindView(R.id.rescan_busybox)
    Button busyBoxButton;

    @BindView(R.id.busybox_available_icon)
    ImageView busyBoxAvailableIcon;


    @BindView(R.id.btn_get_premium)
    Button getPremium;

    /**
     * Default shared preferences, assigned in onCreateView. Every preference helper below reads or
     * writes through this field, so none of them may run before the view is built.
     */
    SharedPreferences prefs;

    //Check whether package exists or not using this method
    public static boolean isPackageInstalled(Context context, String packagename) {
        // getApplicationInfo throws NameNotFoundException for a package that is not installed, and
        // that exception becomes false; flags 0 asks for no extra metadata.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Lets this fragment add items to the activity's options menu.
        setHasOptionsMenu(true);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_applets, container, false);
        // Binding must happen before any bound field below is used.
        ButterKnife.bind(this, layout);

        //Getting SharedPrefernces
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());



        //creating Busybox Location YTextviews
        final TextView busyBoxLocationView = new TextView(getActivity(), null, android.R.attr.textAppearanceLarge);
        // Placeholder row that stays until checkBusyBox clears busyBoxLocationLayout and fills it
        // with results. The third LayoutParams argument is the layout weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
        busyBoxLocationView.setLayoutParams(params);
        busyBoxLocationView.setText(getString(R.string.check_busybox_location));
        busyBoxLocationView.setTextColor(getResources().getColor(android.R.color.primary_text_dark));
        busyBoxLocationView.setTextSize(18);
        busyBoxLocationLayout.addView(busyBoxLocationView);

        //creating View for Superuser Apps
        final TextView superUserAppsView = new TextView(getActivity(), null, android.R.attr.textAppearanceLarge);
        // Placeholder that listSuperuserApps replaces when a root check finishes and it clears the
        // holder.
        LinearLayout.LayoutParams superUserAppsViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
        superUserAppsView.setLayoutParams(superUserAppsViewParams);
        superUserAppsView.setText("Checking for Superuser apps");
        superUserAppsView.setAllCaps(false);
        superUserAppsView.setTextColor(getResources().getColor(android.R.color.primary_text_dark));
        superUserAppsView.setTextSize(18);
        superuserAppsLayout.addView(superUserAppsView);


        //creating View for SU Location Path
        final TextView suBinaryLocationView = new TextView(getActivity(), null, android.R.attr.textAppearanceLarge);
        // Placeholder that checkSuLocation replaces. All three placeholders are added before the
        // remembered checks start, so each check's removeAllViews removes them instead of leaving
        // them under the results.
        LinearLayout.LayoutParams suBinaryParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
        suBinaryLocationView.setLayoutParams(suBinaryParams);
        suBinaryLocationView.setText("Binary Location");
        suBinaryLocationView.setTextColor(getResources().getColor(android.R.color.primary_text_dark));
        suBinaryLocationView.setAllCaps(false);
        suBinaryLocationView.setTextSize(18);
        suLocationLayout.addView(suBinaryLocationView);


        //Checking if Root's Already checked
        if (isRootChecked())
            checkRoot();


        // Opens the store page of the BusyBox package named in AppConstants, using openMarket's
        // app-then-web fallback.
        getBusyBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket(AppConstants.BUSYBOX_PACKAGE);
            }
        });

        // Runs the su probe off the UI thread behind an indeterminate progress dialog, then shows
        // the result and records that root was checked.
        CheckRootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The task is executed with no arguments, so params reaches runRootCheck empty and
                // is ignored; the Long progress type is never published by this task.
                new AsyncTask<String[], Long, Boolean>()
                {
                    private ProgressDialog progressDialog;

                    /**
                     * Runs in UI Thread
                     */
                    @Override
                    protected void onPreExecute() {
                        // The first true makes the dialog an indeterminate spinner, and the second
                        // lets the user cancel it. Cancelling the dialog does not stop the task.
                        progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Checking...", true, true);
                    }

                    /**
                     * Runs in Background Thread
                     */
                    @Override
                    protected Boolean doInBackground(String[]... params) {
                        return runRootCheck(params);
                    }

                    /**
                     * Runs in UI Thread
                     */
                    @Override
                    protected void onPostExecute(Boolean haveRoot) {
                        showRootResult(haveRoot);
                    }

                    /**
                     * Runs in UI Thread
                     */
                    @Override
                    protected void onProgressUpdate(Long... percent) {
                        ignoreProgress(percent);
                    }

                    /**
                     * Runs in Background Thread
                     *
                     * @return Boolean value if su was found or not
                     */
                    protected Boolean runRootCheck(String[]... params) {
                        // libsuperuser's check tries to run a command through su and reports
                        // whether that worked.
                        return Shell.SU.available();
                    }

                    /**
                     * Runs in UI Thread
                     */
                    protected void ignoreProgress(Long... percent) {
                        // Ignore progress parameter because it is indeterminate
                    }

                    /**
                     * Runs in UI Thread
                     */
                    protected void showRootResult(Boolean haveRoot) {
                        // The fragment may have left its activity while the check ran.
                        if (getActivity() == null)
                            return;
                        // A rooted result hides the check button and shows the root icon; a
                        // negative result leaves the button visible so the user can try again.
                        if (haveRoot) {
                            rootCheckTextView.setTextColor(getActivity().getResources().
                                    getColor(R.color.green));
                            rootCheckTextView.setText("Congratulations! Your " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ") is Rooted");
                            CheckRootButton.setVisibility(View.GONE);
                            rootAvailable.setVisibility(View.VISIBLE);

                        } else {
                            rootCheckTextView.setTextColor(getActivity().getResources().
                                    getColor(R.color.red));
                            rootCheckTextView.setText("Device is Not Rooted");
                        }
                        // The follow-up checks run for either result, on the UI thread, and each
                        // one rebuilds its own holder.
                        listSuperuserApps();
                        checkSELinux();
                        checkSuLocation();
                        // The dialog closes only after the lists are built. rootCheck is then
                        // stored, so later onCreateView calls rerun checkRoot on their own.
                        progressDialog.dismiss();
                        markRootChecked();
                    }
                }.execute();

            }
        });


        // Opens the store page of the premium package, with the same fallback as the BusyBox
        // button.
        getPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket(AppConstants.PREMIUM_PACKAGE);
            }
        });
        // In this class busyboxCheck is set only by the rescan button below, so the automatic
        // BusyBox scan happens only after the user has asked for one at least once.
        if (isBusyBoxChecked())
            checkBusyBox();
        busyBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan runs to completion on the UI thread before the flag is stored.
                checkBusyBox();
                markBusyBoxChecked();
            }
        });

        return layout;
    }

    private void openMarket(String packageName) {
        try {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    public boolean isBusyBoxChecked() {
        // Stays false until markBusyBoxChecked stores true.
        return prefs.getBoolean("busyboxCheck", false);
    }

    /**
     * commit writes synchronously and returns only after the value is stored, so
     * isReinstallChecked sees it right away.
     */
    public void setReinstallCheck(boolean check) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("reinstallCheck", check);
        editor.commit();
    }

    public boolean isReinstallChecked() {
        return prefs.getBoolean("reinstallCheck", false);
    }


    /**
     * Scans a fixed list of directories for a busybox binary and adds a location row and a
     * permission row for each hit. It then reports the version, the applet list and the install
     * state based on the last hit in list order.
     */
    void checkBusyBox() {

        //Resetting values
        busyBoxLocationCheckTextView.setText("");
        // Clears earlier results, including the placeholder from onCreateView, so a rescan does
        // not duplicate rows.
        busyBoxLocationLayout.removeAllViews();
        // Keeps the bare name when nothing is found, so the later commands resolve busybox through
        // the process search path.
        String correctPathOfBusyBox = "busybox";

        // The dialog runs on its own timer and closes after about 1.2 seconds, however long the
        // scan takes.
        showBusyBoxCheckingDialog();
        boolean isBusyBoxFound = false;


        final String[] busyBoxBinaryLocation = {
                "/sbin/",
                "/system/sbin/",
                "/vendor/bin/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/system/xd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/",
                "/system/xbin/",
                "/system/bin/",
                "/su/bin/",
                "/su/xbin/"};

        // max is the last index, so i <= max visits all twelve entries.
        final int max = busyBoxBinaryLocation.length - 1;

        for (int i = 0; i <= max; i++) {

            // File.exists only needs the path to be visible to the app; the file does not have to
            // be executable.
            File f = new File(busyBoxBinaryLocation[i] + "busybox");
            //if found then
            if (f.exists()) {

                // ls -l output starts with the mode string. An empty result means the command
                // could not run or printed nothing.
                String permissions = runCommand("ls -l " + busyBoxBinaryLocation[i] + "busybox");
                TextView busyBoxBinaryTextView = new TextView(new ContextThemeWrapper(getActivity(), R.style.TextStyleSuperUser));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
                busyBoxBinaryTextView.setLayoutParams(params);
                busyBoxBinaryTextView.setText(Html.fromHtml("<b>LOCATION: </b><font color=\"#808080\">" + busyBoxBinaryLocation[i] + "busybox" + "</font>"));
                busyBoxBinaryTextView.setTextSize(16);
                // Both rows are tagged with the directory, not with the full path.
                busyBoxBinaryTextView.setTag(busyBoxBinaryLocation[i]);

                TextView busyBoxPermissionTextView = new TextView(new ContextThemeWrapper(getActivity(), R.style.TextStyleSuperUser));
                LinearLayout.LayoutParams paramsPermission = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
                busyBoxPermissionTextView.setLayoutParams(paramsPermission);
                // Example: for output starting "-rwxr-xr-x 1 root", taking the substring from 1 to
                // just past the first space gives "rwxr-xr-x ", which drops the leading file-type
                // character.
                if (permissions.length() > 1) {
                    busyBoxPermissionTextView.setText(Html.fromHtml("<b>PERMISSION: </b></font><font color=\"#808080\">" + permissions.substring(1, permissions.indexOf(" ") + 1) + "</font>"));
                } else {
                    busyBoxPermissionTextView.setText(Html.fromHtml("<b>PERMISSION: </b><font color=\"#808080\">File Not Accessible</font>"));
                }
                busyBoxPermissionTextView.setTextSize(16);
                busyBoxPermissionTextView.setTag(busyBoxBinaryLocation[i]);


                //Add Views to Linear Layout
                busyBoxLocationLayout.addView(busyBoxBinaryTextView);
                busyBoxLocationLayout.addView(busyBoxPermissionTextView);
                isBusyBoxFound = true;
                // Later hits overwrite earlier ones. With copies in /sbin/ and /system/xbin/, the
                // /system/xbin/ path is used below because it comes later in the list.
                correctPathOfBusyBox = busyBoxBinaryLocation[i] + "busybox";
            }
        }


        // Version and applet listing are attempted only when su is available.
        if (Shell.SU.available()) {
            checkBusyBoxVersion(correctPathOfBusyBox);
            listBusyBoxCommands(correctPathOfBusyBox);

        }
        busyBoxLocationCheckTextView.setText(busyBoxLocationCheckTextView.getText().toString().trim());

        // Nothing was found: adds an "unknown" row and sets the not-installed texts in red.
        if (!isBusyBoxFound) {
            busyBoxCheckTextView.setVisibility(View.VISIBLE);

            TextView busyBox = new TextView(new ContextThemeWrapper(getActivity(), R.style.TextStyleSuperUser));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
            busyBox.setLayoutParams(params);
            busyBox.setText(Html.fromHtml("<big>unknown</big>"));
            busyBoxLocationLayout.addView(busyBox);

            busyBoxLocationCheckTextView.setText("BusyBox Location not found");
            busyBoxCheckTextView.setText("Busybox is not installed");
            busyBoxCheckTextView.setTextColor(getActivity().getResources().getColor(R.color.red));
            busyBoxCommandsCheckTextView.setText("No busybox commands to display");

        } else {
            // A binary found only outside these four paths is reported in red as a broken install;
            // a hit on any of the four counts as installed, in green.
            if (!correctPathOfBusyBox.equals("/system/xbin/busybox") && !correctPathOfBusyBox.equals("/system/bin/busybox") && !correctPathOfBusyBox.equals("/su/xbin/busybox") && !correctPathOfBusyBox.equals("/su/bin/busybox")) {
                busyBoxCheckTextView.setText("Busybox installation is broken");
                busyBoxCheckTextView.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else {
                busyBoxCheckTextView.setText("Busybox is installed");
                busyBoxCheckTextView.setTextColor(getActivity().getResources().getColor(R.color.green));
            }
            // After any hit, the rescan and get buttons are hidden and the available icon is
            // shown.
            busyBoxButton.setVisibility(View.GONE);
            getBusyBox.setVisibility(View.GONE);
            busyBoxAvailableIcon.setVisibility(View.VISIBLE);
        }
        // Clearing the flag stops onVisible from repeating the scan until onStop() or onDestroy() sets it
        // again.
        setReinstallCheck(false);
    }


    /**
     * Shows a timed progress dialog that does not track the scan's real progress; the timer alone
     * dismisses it.
     */
    void showBusyBoxCheckingDialog() {
        // progress-type alert dialog whose bar colour changes on each tick
        SweetAlertDialog checkingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        checkingDialog.setTitleText("Checking busybox..");
        checkingDialog.show();
        // The user can close it early with a back press; the timer keeps running and later calls
        // dismiss on it anyway.
        checkingDialog.setCancelable(true);
        // Runs for 1200 ms in total, with at most one tick every 300 ms.
        new CountDownTimer(1200, 300) {
            int i = 0;

            @Override
            public void onTick(long l) {
                // Skips the recolour once the fragment is detached, because getResources would
                // then throw.
                if (!isAdded())
                    return;
                // i is raised before the switch, so successive ticks use cases 1, 2 and 3, and
                // case 3 also changes the title.
                i += 1;
                switch (i) {
                    case 0:
                        checkingDialog.getProgressHelper()
                                .setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
                        break;
                    case 1:
                        checkingDialog.getProgressHelper()
                                .setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    case 2:
                        checkingDialog.getProgressHelper()
                                .setBarColor(getResources().getColor(R.color.warning_stroke_color));
                        break;
                    case 3:
                        checkingDialog.setTitleText("Almost Complete..");
                        checkingDialog.getProgressHelper()
                                .setBarColor(getResources().getColor(R.color.material_deep_teal_20));
                }
            }

            @Override
            public void onFinish() {
                i = -1;

                // Dismissal is skipped if the fragment has already left its activity.
                if (isAdded())
                    checkingDialog.dismiss();

            }
        }.start();

    }

    /**
     * Runs the binary with no arguments and shows the second whitespace-separated token of its
     * output as the version. Example: "BusyBox v1.2 (...)" splits into "BusyBox", "v1.2" and so
     * on, so "v1.2" is shown; empty output splits into a single empty token and falls back to
     * "unknown".
     */
    void checkBusyBoxVersion(String busyBoxPath) {

        String[] busyBoxVersionArray = {"", "unknown"};


        try {
            busyBoxVersionArray = runCommand(busyBoxPath).split("\\s+");
        } catch (Exception e) {
        }
        if (busyBoxVersionArray.length > 1) {
            busyBoxVersionCheckTextView.setText(busyBoxVersionArray[1]);
        } else {
            busyBoxVersionCheckTextView.setText("unknown");
        }


    }

    /**
     * Joins the lines printed by busybox --list into one comma-separated sentence. Example: lines
     * ash, cat and ls become "ash, cat, ls.".
     */
    void listBusyBoxCommands(String busyBoxPath) {

        String[] commands = runCommand(busyBoxPath + " --list").split("\n");
        // split always returns at least one element, so commands[0] exists even for empty output,
        // which then shows as a lone period.
        String displayCommands = commands[0];

        final int max = commands.length - 1;
        for (int i = 1; i <= max; i++) {
            displayCommands += ", " + commands[i];
        }
        displayCommands += ".";
        busyBoxCommandsCheckTextView.setText(displayCommands);
    }

    /**
     * Runs a command and returns its standard output.
     *
     * @param command A command to be run.
     * @return String The command's output, or an empty string if it fails.
     */
    public String runCommand(String command) {

        // Runtime.exec splits the command on whitespace and runs it without a shell, so pipes,
        // quotes and redirection are not interpreted.
        Process process = null;
        char[] buffer;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader inStream;
            StringBuffer commandOutput;
            // Reads standard output in 4096-character chunks until read stops returning characters
            // at end of stream.
            buffer = new char[4096];
            int read;
            inStream = new BufferedReader(new InputStreamReader(process.getInputStream()));
            commandOutput = new StringBuffer();
            while ((read = inStream.read(buffer)) > 0) {
                commandOutput.append(buffer, 0, read);
            }
            inStream.close();
            // Waits for the process to exit only after its output is drained. The exit code is not
            // checked, so a failing command still returns whatever it printed.
            process.waitFor();
            return commandOutput.toString();
        } catch (IOException | InterruptedException ex) {
        } finally {
            // destroy also closes the process's streams, standard error included.
            if (process != null)
                process.destroy();
        }
        // Reached after an IOException or InterruptedException, for example when the program
        // cannot be started.
        return "";
    }

    @Override
    protected void onVisible() {
        // reinstallCheck is set by onStop() and onDestroy() and cleared by onInvisible and by checkBusyBox. So
        // after either call, the next visible pass reruns both checks once.
        if (isReinstallChecked()) {
            checkBusyBox();
            checkRoot();
        }
    }

    @Override
    protected void onInvisible() {
        setReinstallCheck(false);
    }

    /**
     * Stored after a manual root check finishes; isRootChecked reads it back.
     */
    public void markRootChecked() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rootCheck", true);
        editor.commit();
    }

    public void markBusyBoxChecked() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("busyboxCheck", true);
        editor.commit();
    }


    /**
     * super.onStop runs first. The flag is written with commit, so it is on disk before this
     * method returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        setReinstallCheck(true);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        setReinstallCheck(true);
    }

    /**
     * When this is true, building the layout reruns checkRoot without a click.
     */
    public boolean isRootChecked() {
        return prefs.getBoolean("rootCheck", false);
    }


    /**
     * Handles the result the same way as the button's task, but without a progress dialog and
     * without storing rootCheck, which is already set when onCreateView calls this.
     */
    void checkRoot() {
        // The su probe can wait on a grant prompt, so it runs in the background, as the button's
        // does; the views are set on the UI thread if the fragment still has its activity.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return Shell.SU.available();
            }

            @Override
            protected void onPostExecute(Boolean haveRoot) {
                if (getActivity() == null)
                    return;
                if (haveRoot) {
                    rootCheckTextView.setTextColor(getActivity().getResources().
                            getColor(R.color.green));
                    rootCheckTextView.setText("Congratulations! Your " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ") is Rooted");
                    CheckRootButton.setVisibility(View.GONE);
                    rootAvailable.setVisibility(View.VISIBLE);

                } else {
                    rootCheckTextView.setTextColor(getActivity().getResources().
                            getColor(R.color.red));
                    rootCheckTextView.setText("Device is Not Rooted");
                }
                listSuperuserApps();
                checkSELinux();
                checkSuLocation();
            }
        }.execute();

    }

    /**
     * Adds a tappable row with icon, name and author for each known superuser package that is
     * installed, or a single "none" row when no listed package is installed.
     */
    void listSuperuserApps() {


        //package names for different superuser apps
        String[] superuser = {"com.noshufou.android.su", "com.koushikdutta.superuser", "eu.chainfire.supersu", "com.kingouser.com", "com.yellowes.su", "eu.chainfire.supersu.pro", "me.phh.superuser", "com.elbetia.android.su.installer", "com.elbetia.superuser.pro"};

        //Superuser App NAME
        String[] superUserFriendlyName = {"Superuser", "Superuser", "SuperSU", "Kingo SuperUser", "Superuser", "SuperSU Pro", "Superuser", "Superuser X", "Superuser X Pro"};


        //Superuser App Author Name
        String[] superuserAuthorName = {"ChainsDD", "ClockworkMod", "Chainfire", "Kingosoft Technology Ltd.", "YellowES", "Chainfire", "PHH", "Sample Apps", "Sample Apps"};

        //Reset Layout Holder
        superuserAppsLayout.removeAllViews();

        // The three parallel arrays above must keep the same length and order, because index i
        // ties a package to its display name and author.
        int max = superuser.length - 1;
        boolean isSuperUserFound = false;
        for (int i = 0; i <= max; i++) {
            // getContext is used for the lookup and getActivity for icons and themes. Both are
            // non-null when this runs from a root result that passed the activity check.
            if (isPackageInstalled(getContext(), superuser[i])) {

                Drawable iconDraw;
                try {
                    iconDraw = getActivity().getPackageManager().getApplicationIcon(superuser[i]);
                    // Scales the icon to about 30 by 30 pixels for use as a compound drawable. Any
                    // failure to load or scale it falls back to the app's root_checker drawable.
                    iconDraw = scaleDrawable(iconDraw, 30, 30);

                } catch (Exception e) {
                    iconDraw = scaleDrawable(getActivity().getResources().getDrawable(R.drawable.root_checker), 30, 30);
                }

                TextView superUserApp = new TextView(new ContextThemeWrapper(getActivity(), R.style.TextStyleSuperUser));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
                superUserApp.setLayoutParams(params);
                superUserApp.setText(Html.fromHtml("<font color=\"#808080\">" + superUserFriendlyName[i] + " by " + superuserAuthorName[i] + "</font>"));
                superUserApp.setAllCaps(false);
                superUserApp.setTextSize(16);
                superUserApp.setCompoundDrawablePadding(5);
                superUserApp.setTextColor(getResources().getColor(android.R.color.primary_text_light));
                // The tag carries the package name, so the shared click handler knows which app to
                // launch.
                superUserApp.setTag(superuser[i]);
                superUserApp.setCompoundDrawablesWithIntrinsicBounds(iconDraw, null, null, null);
                superUserApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String app = (String) view.getTag();
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // activity; any exception from starting the activity is only logged.
                        try {
                            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(app);
                            startActivity(launchIntent);
                        } catch (Exception e) {
                            Log.d("Launch-Error", "App not found");
                        }


                    }
                });
                superuserAppsLayout.addView(superUserApp);
                isSuperUserFound = true;

            }
        }


        // Fallback row for when the loop found no installed package.
        if (!isSuperUserFound) {
            TextView noSuperUserApp = new TextView(new ContextThemeWrapper(getActivity(), R.style.TextStyleSuperUser));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16.0f);
            noSuperUserApp.setLayoutParams(params);
            noSuperUserApp.setText(Html.fromHtml("<font color=\"#808080\">No Superuser app installed.</font>"));
            noSuperUserApp.setAllCaps(false);
            noSuperUserApp.setTextColor(getResources().getColor(android.R.color.primary_text_light));
            noSuperUserApp.setTextSize(18);
            superuserAppsLayout.addView(noSuperUserApp);

        }

    }

    /**
     * Sets the bounds using a single scale factor, chosen from the side furthest from its target,
     * which keeps the aspect ratio. Example: a 48 by 60 icon with a 30 by 30 target is 18 off in
     * width and 30 off in height, so the scale is 30/60 = 0.5 and the bounds become 24 by 30.
     */
    private static Drawable scaleDrawable(Drawable drawable, int newWidth, int newHeight) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Calculate what scale factor we need for the dimension that's
        // furthest off from the new target
        float scale;
        if (Math.abs(width - newWidth) - Math.abs(height - newHeight) > 0) {
            // Scale by width
            scale = newWidth / (float) width;
        } else {
            // Scale by height
            scale = newHeight / (float) height;
        }

        // Make a new bounds object for the drawable using the new scale factor
        Rect bounds = new Rect(0, 0,
                (int) (width * scale), (int) (height * scale));
        // Changes the bounds of the drawable passed in and returns that same object.
        drawable.setBounds(bounds);
        return drawable;
    }


    /**
     * Looks for an su file in twelve directories and adds a location row and a permission row for
     * each hit. The heading turns red when none exists, or a fixed hex colour otherwise.
     */
    void checkSuLocation() {

        // Removes the placeholder from onCreateView and any rows left from an earlier check.
        suLocationLayout.removeAllViews();
        final String[] superuserLocation = {
                "/system/xbin/",
                "/system/bin/",
                "/sbin/",
                "/system/sbin/",
                "/vendor/bin/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/system/xd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/",
                "/su/bin/",
                "/su/xbin/"
        };
        final int max = superuserLocation.length - 1;
        boolean isSuFound = false;

        // Every directory is checked, so several su copies each get their own pair of rows.
        for (int i = 0; i <= max; i++) {

            File f = new File(superuserLocation[i] + "su");
            if (f.exists()) {

                String permissions = runCommand("ls -l " + superuserLocation[i] + "su");
                TextView suBinaryTextView = new TextView(new ContextThemeWrapper(getActivity(), R.style.TextStyleSuperUser));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
                suBinaryTextView.setLayoutParams(params);
                suBinaryTextView.setText(Html.fromHtml("<b>LOCATION: </b><font color=\"#808080\">" + superuserLocation[i] + "su" + "</font>"));
                suBinaryTextView.setAllCaps(false);
                suBinaryTextView.setTextSize(16);
                suBinaryTextView.setTag(superuserLocation[i]);

                TextView suPermissionTextView = new TextView(new ContextThemeWrapper(getActivity(), R.style.TextStyleSuperUser));
                LinearLayout.LayoutParams paramsPermission = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
                suPermissionTextView.setLayoutParams(paramsPermission);
                // Extracts the mode the same way as checkBusyBox: it drops the first character of
                // the ls output and keeps everything up to and including the first space.
                if (permissions.length() > 1) {
                    suPermissionTextView.setText(Html.fromHtml("<b>PERMISSION: </b><font color=\"#808080\">" + permissions.substring(1, permissions.indexOf(" ") + 1) + "</font>"));
                } else {
                    suPermissionTextView.setText(Html.fromHtml("<b>PERMISSION: </b><font color=\"#808080\">File Not Accessible</font>"));
                }
                suPermissionTextView.setAllCaps(false);
                suPermissionTextView.setTextSize(16);
                suPermissionTextView.setTag(superuserLocation[i]);

                //Add Views to Linear Layout
                suLocationLayout.addView(suBinaryTextView);
                suLocationLayout.addView(suPermissionTextView);

                isSuFound = true;
            }
        }


        if (!isSuFound) {
            TextView suNotFoundTextView = new TextView(new ContextThemeWrapper(getActivity(), R.style.TextStyleSuperUser));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
            suNotFoundTextView.setLayoutParams(param);
            suNotFoundTextView.setText("SU Location not found");
            suNotFoundTextView.setAllCaps(false);
            suNotFoundTextView.setTextSize(16);
            suLocationLayout.addView(suNotFoundTextView);
            suLocationCheckHeading.setTextColor(Color.RED);

        } else {
            suLocationCheckHeading.setTextColor(Color.parseColor("#16a085"));
        }


    }

    /**
     * Asks libsuperuser whether SELinux is enforcing and shows any other answer as permissive.
     * When called from the root result handlers, this runs on the UI thread.
     */
    void checkSELinux() {
        if (Shell.SU.isSELinuxEnforcing()) {
            SELinuxCheckTextView.setText("Status : Enforcing");
        } else {
            SELinuxCheckTextView.setText("Status : Permissive");
        }

    }


}

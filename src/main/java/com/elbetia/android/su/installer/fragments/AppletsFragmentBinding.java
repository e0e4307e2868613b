/*
 * Fills the checks screen fragment's view fields from a given view and clears them again in
 * unbind. The constructor resolves each layout id once, so it must run after the layout exists and
 * before the fragment touches any field. After unbind the fragment must not touch these fields.
 * Every field set in the constructor is nulled in unbind, so both lists must change together when
 * a view is added or removed.
 */
package com.elbetia.android.su.installer.fragments;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elbetia.android.su.installer.R;
import com.elbetia.android.su.installer.custom.ImpactTextView;

/**
 * Sets the @BindView fields of an AppletsFragment from its view.
 */
public class AppletsFragmentBinding<T extends AppletsFragment> implements Unbinder {

    /**
     * Cleared by unbind, so each binding unbinds only once.
     */
    protected T target;

    public AppletsFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Several fields carry ids with other names. This one is the navigation_drawer_check_root
        // button that starts the root check, busyBoxButton below is rescan_busybox, and
        // suLocationCheckHeading is text_su_binary_location.
        target.CheckRootButton = finder.findRequiredViewAsType(source, R.id.navigation_drawer_check_root, "field 'CheckRootButton'", Button.class);
        target.rootCheckHeading = finder.findRequiredViewAsType(source, R.id.text_root_heading, "field 'rootCheckHeading'", TextView.class);
        target.superUserCheckHeading = finder.findRequiredViewAsType(source, R.id.text_su_binary_heading, "field 'superUserCheckHeading'", TextView.class);
        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class. The layout must declare these two texts as ImpactTextView, and the other views as
        // the types named here.
        target.rootCheckTextView = finder.findRequiredViewAsType(source, R.id.text_root_text, "field 'rootCheckTextView'", ImpactTextView.class);
        target.rootAvailable = finder.findRequiredViewAsType(source, R.id.root_available_icon, "field 'rootAvailable'", ImageView.class);
        target.SELinuxCheckTextView = finder.findRequiredViewAsType(source, R.id.textSelinuxStatus, "field 'SELinuxCheckTextView'", TextView.class);
        target.SELinuxCheckHeading = finder.findRequiredViewAsType(source, R.id.text_selinux_heading, "field 'SELinuxCheckHeading'", TextView.class);
        target.suLocationCheckTextView = finder.findRequiredViewAsType(source, R.id.text_su_binary_text, "field 'suLocationCheckTextView'", TextView.class);
        target.suLocationCheckHeading = finder.findRequiredViewAsType(source, R.id.text_su_binary_location, "field 'suLocationCheckHeading'", TextView.class);
        // The su and busybox location holders and the superuser apps holder are LinearLayouts that
        // the checks fill with one text row per entry, which is how the tests read them.
        target.suLocationLayout = finder.findRequiredViewAsType(source, R.id.su_binary_holder, "field 'suLocationLayout'", LinearLayout.class);
        target.superuserAppsLayout = finder.findRequiredViewAsType(source, R.id.superuser_apps_holder, "field 'superuserAppsLayout'", LinearLayout.class);
        target.busyBoxCheckHeading = finder.findRequiredViewAsType(source, R.id.text_busybox_heading, "field 'busyBoxCheckHeading'", TextView.class);
        target.busyBoxCheckTextView = finder.findRequiredViewAsType(source, R.id.text_busy_box_text, "field 'busyBoxCheckTextView'", ImpactTextView.class);
        target.busyBoxLocationCheckHeading = finder.findRequiredViewAsType(source, R.id.text_busybox_location_heading, "field 'busyBoxLocationCheckHeading'", TextView.class);
        target.busyBoxLocationCheckTextView = finder.findRequiredViewAsType(source, R.id.text_busybox_location_text, "field 'busyBoxLocationCheckTextView'", TextView.class);
        target.busyBoxLocationLayout = finder.findRequiredViewAsType(source, R.id.busybox_location_holder, "field 'busyBoxLocationLayout'", LinearLayout.class);
        target.busyBoxVersionCheckHeading = finder.findRequiredViewAsType(source, R.id.text_busybox_version_heading, "field 'busyBoxVersionCheckHeading'", TextView.class);
        target.busyBoxVersionCheckTextView = finder.findRequiredViewAsType(source, R.id.text_busybox_version_text, "field 'busyBoxVersionCheckTextView'", TextView.class);
        target.busyBoxCommandsCheckHeading = finder.findRequiredViewAsType(source, R.id.text_busybox_commands_heading, "field 'busyBoxCommandsCheckHeading'", TextView.class);
        target.busyBoxCommandsCheckTextView = finder.findRequiredViewAsType(source, R.id.text_busybox_commands_text, "field 'busyBoxCommandsCheckTextView'", TextView.class);
        target.getBusyBox = finder.findRequiredViewAsType(source, R.id.btn_get_busybox, "field 'getBusyBox'", Button.class);
        // The verify-root card is taken only as a FrameLayout, so any FrameLayout subclass in the
        // layout fits.
        target.verifyRootCardView = finder.findRequiredViewAsType(source, R.id.verify_root_card_view, "field 'verifyRootCardView'", FrameLayout.class);
        target.busyBoxButton = finder.findRequiredViewAsType(source, R.id.rescan_busybox, "field 'busyBoxButton'", Button.class);
        target.busyBoxAvailableIcon = finder.findRequiredViewAsType(source, R.id.busybox_available_icon, "field 'busyBoxAvailableIcon'", ImageView.class);
        target.getPremium = finder.findRequiredViewAsType(source, R.id.btn_get_premium, "field 'getPremium'", Button.class);
    }

    @Override
    public void unbind() {
        // Clears each view in the constructor's order so the fragment holds no views once its view
        // is gone. target goes last because every line before it goes through it.
        target.CheckRootButton = null;
        target.rootCheckHeading = null;
        target.superUserCheckHeading = null;
        target.rootCheckTextView = null;
        target.rootAvailable = null;
        target.SELinuxCheckTextView = null;
        target.SELinuxCheckHeading = null;
        target.suLocationCheckTextView = null;
        target.suLocationCheckHeading = null;
        target.suLocationLayout = null;
        target.superuserAppsLayout = null;
        target.busyBoxCheckHeading = null;
        target.busyBoxCheckTextView = null;
        target.busyBoxLocationCheckHeading = null;
        target.busyBoxLocationCheckTextView = null;
        target.busyBoxLocationLayout = null;
        target.busyBoxVersionCheckHeading = null;
        target.busyBoxVersionCheckTextView = null;
        target.busyBoxCommandsCheckHeading = null;
        target.busyBoxCommandsCheckTextView = null;
        target.getBusyBox = null;
        target.verifyRootCardView = null;
        target.busyBoxButton = null;
        target.busyBoxAvailableIcon = null;
        target.getPremium = null;
        target = null;
    }
}

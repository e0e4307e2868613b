/*
 * Shows a cancelable, untitled about dialog with a version line and three buttons, each of which
 * opens an external link through LinkOpener and then closes the dialog. Callers create it with
 * newInstance and display it with showAbout. onCreateDialog shapes the window, and onCreateView
 * inflates and fills the content.
 */
package com.elbetia.android.su.installer.fragments;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elbetia.android.su.installer.R;

import ad.LinkOpener;

public class AboutDialogFragment extends DialogFragment {

    private Button wwwButton;
    private Button gPlusButton;
    private Button twitterButton;
    private TextView messageView;

    public static AboutDialogFragment newInstance(){
        return new AboutDialogFragment();
    }

    /**
     * Uses the activity's support fragment manager and tags the transaction with the class name,
     * so the dialog can later be found by that tag.
     */
    public void showAbout(FragmentActivity activity){
         show(activity.getSupportFragmentManager(),AboutDialogFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog gets its content, and
        // DialogFragment attaches that content after this method returns; requesting it later
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // With setCancelable(true), either a back press or a tap outside the window closes the
        // dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_about, container);
        messageView= rootView.findViewById(R.id.tv_message);
        // Fills the version format string with the app name and two fixed values, a label and a
        // number; they must fit the string's placeholders, or getString throws.
        messageView.setText(getString(R.string.about_version_message,getString(R.string.app_name),"L 107",107));
        gPlusButton =rootView.findViewById(R.id.bt_gplus);
        // Each button opens its link and then calls dismiss(), the same for all three.
        gPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.open(v.getContext(), Uri.parse("https://community.example/sample-apps"));
                dismiss();
            }
        });

         wwwButton=rootView.findViewById(R.id.bt_www);
        wwwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LinkOpener.open(v.getContext(), Uri.parse("https://social.example/sample-apps"));
                dismiss();
            }
        });

        twitterButton=rootView.findViewById(R.id.bt_twitter);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.open(v.getContext(), Uri.parse("http://microblog.example/sample-dev"));
                dismiss();
            }
        });
        return rootView;
    }
}

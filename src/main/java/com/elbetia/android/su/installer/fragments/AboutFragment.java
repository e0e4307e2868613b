/*
 * Shows an about screen with two bound text views, an FAQ card and three embedded video players,
 * and offers a dialog that sends the user to a store listing. onCreateView inflates the layout,
 * binds the views and starts each player, whose ready callback loads a fixed video and then pauses
 * it. Tapping the FAQ card opens the upgrade dialog, whose confirm button records the click with
 * DonationTracker and then opens the listing. onPause pauses the players and onDestroy releases
 * them, so both rely on onCreateView having assigned all three first.
 */
package com.elbetia.android.su.installer.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;
import com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener;

import tracking.DonationTracker;
import com.elbetia.android.su.installer.AppConstants;
import com.elbetia.android.su.installer.R;

public class AboutFragment extends Fragment {

    /**
     * Looked up by hand in onCreateView rather than through ButterKnife, so it stays null until
     * that method runs.
     */
    CardView faqCardView;
    SharedPreferences preferences;
    /**
     * Filled by ButterKnife.bind in onCreateView; null before the view is created.
     */
    @BindView(R.id.what_is_root_textview)
    TextView whatIsRootTextView;
    @BindView(R.id.why_to_root_textview)
    TextView whyToRootTextView;
    /**
     * Each instance's own three players, which the lifecycle overrides below pause and release.
     */
    private YouTubePlayerView firstVideoPlayer;
    private YouTubePlayerView secondVideoPlayer;
    private YouTubePlayerView thirdVideoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        // Must run after inflation, because the @BindView fields are resolved against the inflated
        // view v.
        ButterKnife.bind(this, v);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        faqCardView = v.findViewById(R.id.faqLayout);

        firstVideoPlayer = v.findViewById(R.id.youtube_player_view);
        secondVideoPlayer = v.findViewById(R.id.youtube_player_view2);
        thirdVideoPlayer = v.findViewById(R.id.youtube_player_view3);

        // The player calls onReady once it can accept commands, and only then is it asked to load
        // a video.
        firstVideoPlayer.initialize(new AbstractYouTubeListener() {
            @Override
            public void onReady() {
                firstVideoPlayer.loadVideo("uO0Q7SMZvfg", 1.0f);
                // Pausing straight after loading leaves the video queued without playing until the
                // user starts it.
                firstVideoPlayer.pauseVideo();
            }
        }, true);

        secondVideoPlayer.initialize(new AbstractYouTubeListener() {
            @Override
            public void onReady() {
                secondVideoPlayer.loadVideo("CWLcD6Z0ltw", 1.0f);
                secondVideoPlayer.pauseVideo();
            }
        }, true);

        thirdVideoPlayer.initialize(new AbstractYouTubeListener() {
            @Override
            public void onReady() {
                thirdVideoPlayer.loadVideo("fVdR9TrBods", 1.0f);
                thirdVideoPlayer.pauseVideo();
            }
        }, true);

        faqCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpgradeDialog();
            }
        });

        return v;
    }

    public void showUpgradeDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        // Inflated with no parent because the dialog supplies its own container once setView is
        // called.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upgrade_pro, null);
        ImageButton mClearButton = mView.findViewById(R.id.close_dialog);
        LinearLayout mConfirmButton = mView.findViewById(R.id.unlock_pro_button);

        final AlertDialog alertDialog = builder.setView(mView).create();

        // The buttons belong to mView, which the dialog now shows, so listeners set after show
        // still take effect.
        alertDialog.show();

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking runs before the store is opened, so the click is recorded even if
                // opening fails. If neither link can be opened, the exception escapes and dismiss
                // is skipped, leaving the dialog open.
                DonationTracker.onUnlockProClicked(getActivity());
                openStoreListing(AppConstants.PRO_PACKAGE_NAME);
                alertDialog.dismiss();
            }
        });
    }

    private void openStoreListing(String packageName) {
        try {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            // Reached when no installed app handles the market scheme, so the https listing opens
            // in whatever handles web links instead.
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onCreateView ran; each player must be non-null here.
        firstVideoPlayer.release();
        secondVideoPlayer.release();
        thirdVideoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so no video keeps playing once the fragment leaves the foreground.
        firstVideoPlayer.pauseVideo();
        secondVideoPlayer.pauseVideo();
        thirdVideoPlayer.pauseVideo();
    }
}

/*
 * Turns the fragment's resume and pause into onVisible and onInvisible calls. Each call comes
 * after the superclass step, so the fragment is already resumed inside onVisible and already
 * paused inside onInvisible.
 */
package com.elbetia.android.su.installer.fragments;

import android.support.v4.app.Fragment;

/**
 * A fragment that is told when it becomes visible (onResume) and invisible (onPause).
 */
public abstract class VisibilityFragment extends Fragment {

    protected abstract void onVisible();

    protected abstract void onInvisible();

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }
}

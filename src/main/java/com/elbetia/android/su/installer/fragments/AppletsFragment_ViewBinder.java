package com.elbetia.android.su.installer.fragments;

import butterknife.Unbinder;

/**
 * Each call returns a new binding, passing finder, target and source through unchanged.
 */
public final class AppletsFragment_ViewBinder implements butterknife.internal.ViewBinder<AppletsFragment> {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, AppletsFragment target, Object source) {
        return new com.elbetia.android.su.installer.fragments.AppletsFragmentBinding<>(target, finder, source);
    }
}

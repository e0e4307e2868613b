/*
 * Returns a new AppletsFragmentBinding, built from the target fragment, finder and source, for
 * each ButterKnife bind request.
 */
package com.elbetia.android.su.installer.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppletsFragment_ViewBinder implements ViewBinder<AppletsFragment> {

    @Override
    public Unbinder bind(Finder finder, AppletsFragment target, Object source) {
        return new AppletsFragmentBinding<>(target, finder, source);
    }
}

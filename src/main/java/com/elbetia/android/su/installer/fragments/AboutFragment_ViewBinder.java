/*
 * Connects AboutFragment to ButterKnife's binding: bind passes the target, finder and source to an
 * AboutFragmentBinding, which it returns as the Unbinder.
 */
package com.elbetia.android.su.installer.fragments;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class AboutFragment_ViewBinder implements ViewBinder<AboutFragment> {
  @Override
  public Unbinder bind(Finder finder, AboutFragment target, Object source) {
    return new AboutFragmentBinding<>(target, finder, source);
  }
}

package com.elbetia.android.su.installer.fragments;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

/**
 * Each bind call creates a fresh AboutFragmentBinding for the given target and source.
 */
public final class AboutFragment_ViewBinder implements ViewBinder<AboutFragment> {
  @Override
  public Unbinder bind(ViewFinder finder, AboutFragment target, Object source) {
    return new AboutFragmentBinding<>(target, finder, source);
  }
}

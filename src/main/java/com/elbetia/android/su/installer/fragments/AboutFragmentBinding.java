/*
 * Looks up the about screen's two text views in a given view and stores them on the fragment,
 * which owns them until unbind clears them.
 */
package com.elbetia.android.su.installer.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elbetia.android.su.installer.R;

/**
 * Sets the @BindView fields of an AboutFragment from its view.
 */
public class AboutFragmentBinding<T extends AboutFragment> implements Unbinder {

    protected T target;

    public AboutFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the source or the view is not a
        // TextView, and the message names the field.
        target.whatIsRootTextView = finder.findRequiredViewAsType(source, R.id.what_is_root_textview, "field 'whatIsRootTextView'", TextView.class);
        target.whyToRootTextView = finder.findRequiredViewAsType(source, R.id.why_to_root_textview, "field 'whyToRootTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        target.whatIsRootTextView = null;
        target.whyToRootTextView = null;
        target = null;
    }
}

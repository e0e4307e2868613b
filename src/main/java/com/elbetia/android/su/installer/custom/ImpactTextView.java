/*
 * Plain TextView subclass; the AttributeSet constructor lets layout XML inflate it.
 */
package com.elbetia.android.su.installer.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ImpactTextView extends TextView {

    public ImpactTextView(Context context) {
        super(context);
    }

    public ImpactTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

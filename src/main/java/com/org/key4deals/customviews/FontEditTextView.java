/*
 * An EditText that adds no behaviour; the two-argument constructor forwards the platform
 * editTextStyle as default style, as EditText itself does, so inflated instances look like plain
 * edit fields.
 */
package com.org.key4deals.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FontEditTextView extends EditText {

    public FontEditTextView(Context context) {
        super(context);
    }

    public FontEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FontEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}

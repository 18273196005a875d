/*
 * A text view that applies the typeface from the asset gothic.ttf whenever it is inflated with
 * attributes. All three constructors funnel into init, and the code-only constructor passes null,
 * so such a view keeps the inherited default typeface.
 */
package com.brirolin.shivalwp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * AppCompatTextView with support for a custom font
 */

public class Adapterview extends AppCompatTextView {

    public Adapterview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public Adapterview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Adapterview(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            int[] fontAttrs = {R.attr.fontName};
            // The styled-attribute array is recycled after the font is set, because TypedArray
            // instances are pooled by the framework.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, fontAttrs);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "gothic.ttf");
            setTypeface(tf);
            ta.recycle();
        }
    }
}

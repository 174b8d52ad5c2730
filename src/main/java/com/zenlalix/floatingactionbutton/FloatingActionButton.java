/*
 * Gives an image button a solid oval background whose intrinsic size is 56 density-independent
 * pixels, turned into pixels once at construction. Subclasses draw on top of it.
 */
package com.zenlalix.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Placeholder floating action button: a plain solid circle, 56dp unless the layout sizes it.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dp to px is a multiply by the screen density, with the cast dropping any fraction. At
        // density 2.0 this is 112 px; at 1.5 it is 84 px.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        circle.getPaint().setColor(0xFFE91E63);
        setBackground(circle);
    }
}

/*
 * Draws a white plus over the circle that the parent class sets as background. The plus is sized
 * again from the view's current width and height on every draw, so it follows any size the layout
 * gives.
 */
package com.zenlalix.floatingactionbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Floating action button with a white plus drawn over the circle.
 */
public class AddFloatingActionButton extends FloatingActionButton {

    /**
     * Shared by both bars of the plus; its colour is set once in the constructor and never changed
     * after.
     */
    private final Paint paintPlus = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AddFloatingActionButton(Context context) {
        this(context, null);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintPlus.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Example: a 112×112 px view gives cx = cy = 56, half = 28 and thick ≈ 4.67, so each bar
        // is 56 px long and about 9.3 px thick.
        float half = Math.min(cx, cy) / 2, thick = half / 6;
        canvas.drawRect(cx - half, cy - thick, cx + half, cy + thick, paintPlus);
        canvas.drawRect(cx - thick, cy - half, cx + thick, cy + half, paintPlus);
    }
}

/*
 * Clips the view's drawing to a rounded rectangle with corners of 12 density-independent pixels.
 * onDraw rebuilds the path from the current size on every draw, before the image is drawn, so the
 * corners follow size changes.
 */
package com.game.booster.gamebooster212.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image with rounded corners.
 */
public class RoundRectCornerImageView extends ImageView {
    private final Path path = new Path();
    private final float radius;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12dp to pixels: at density 2 the radius is 24 pixels.
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

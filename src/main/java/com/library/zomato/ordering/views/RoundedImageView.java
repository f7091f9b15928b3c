/*
 * Draws the image through a clip path rebuilt on every onDraw from the setters' state. The clip is
 * an oval filling the box when oval is set, otherwise a rectangle with 4 dp corners. The box uses
 * the width and height given by setLayoutWidth and setLayoutHeight when positive, and the view's
 * own size otherwise.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a circle (oval) or to rounded corners: type 1 rounds the top corners
 * only, type 2 all four.
 */
public class RoundedImageView extends ImageView {

    private final Path path = new Path();
    /**
     * A width or height of 0 means the view's own size is used; every type other than 1, including
     * the default 0, rounds all four corners.
     */
    private int layoutWidth, layoutHeight, type;
    private boolean oval;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutWidth(int width) {
        layoutWidth = width;
    }

    public void setLayoutHeight(int height) {
        layoutHeight = height;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = layoutWidth > 0 ? layoutWidth : getWidth(), h = layoutHeight > 0 ? layoutHeight : getHeight();
        // 4 dp converted to pixels: on a screen with density 2 the radius is 8 px.
        float r = getResources().getDisplayMetrics().density * 4;
        path.reset();
        // Radii come as x,y pairs clockwise from top-left, so type 1's array rounds the top-left
        // and top-right corners and leaves both bottom corners square.
        if (oval)
            path.addOval(new RectF(0, 0, w, h), Path.Direction.CW);
        else
            path.addRoundRect(new RectF(0, 0, w, h), type == 1 ? new float[]{r, r, r, r, 0, 0, 0, 0}
                    : new float[]{r, r, r, r, r, r, r, r}, Path.Direction.CW);
        // save and restore confine the clip to this draw, so anything drawn on the canvas
        // afterwards is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}

package com.prinovan.physics_technique.ims.others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image with rounded corners. The canvas is clipped to a rounded
 * rectangle the size of the view before the image is drawn, so any drawable (including one Glide
 * loads into it) gets the same corners.
 */
public class RoundRectCornerImageView extends ImageView {

    /**
     * Corner radius in dp; converted to pixels with the screen density.
     */
    private static final float RADIUS_DP = 8.0f;

    private float radius;
    private Path path;
    private RectF rect;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        path = new Path();
        rect = new RectF();
        // Hardware-accelerated canvases clip to a path only from API 18 on; older devices draw
        // this view in software so the corners still show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows any change of size.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

/*
 * Shows a picture whose placement is kept in one Matrix that every gesture edits and then
 * reapplies. A new drawable or a new view size resets the matrix to a centred fit and the zoom to
 * 1. Touches go first to a ScaleGestureDetector, which scales about the fingers' focus. Then the
 * one tracked finger drags the picture while no pinch is in progress.
 */
package com.bradania.facedance.Utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture the user drags with one finger and zooms with two. A new picture is
 * first fitted to the centre of the view; while the view is disabled, touches move nothing.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Zoom bounds are relative to the fitted picture, whose zoom is 1.
     */
    private static final float MIN_ZOOM = 0.2f;
    private static final float MAX_ZOOM = 10f;

    private Matrix imageMatrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * lastX and lastY hold the tracked finger's previous position; zoom is the scale applied on
     * top of the fit.
     */
    private float lastX, lastY, zoom = 1f;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public TouchImageView(Context context) {
        super(context);
        setup(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        setScaleType(ScaleType.MATRIX);
        imageMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Caps the factor so zoom stays within bounds. For example, at zoom 8 a pinch
                // factor of 1.5 is cut to 10 / 8 = 1.25, giving zoom 10. At zoom 0.25 a factor of
                // 0.5 is raised to 0.2 / 0.25 = 0.8, giving zoom 0.2.
                float factor = Math.max(MIN_ZOOM / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
        // Before layout the width is 0, so this returns early; onSizeChanged does the first real
        // fit.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the picture to fit the view and centres it. The constructor of ImageView may set a
     * picture before this class's fields exist, hence the null check.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (imageMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            return;
        imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // The fit becomes the new baseline, so the zoom bounds apply from here.
        zoom = 1f;
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return super.onTouchEvent(event);
        // The detector is fed every event, even those handled below, so it can see a pinch begin
        // and end.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                // The tracked finger is not in this event, so nothing is moved.
                if (index < 0)
                    break;
                float x = event.getX(index);
                float y = event.getY(index);
                // During a pinch the position is still recorded, so the drag resumes from where
                // the fingers are, without a jump.
                if (!scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(x - lastX, y - lastY);
                    setImageMatrix(imageMatrix);
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the dragging finger lifts, the remaining one takes over without a jump.
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // Pointer indexes 0 and 1 are assumed to be the two fingers present.
                    int other = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        // Consuming every event keeps the later moves of the gesture coming to this view.
        return true;
    }
}

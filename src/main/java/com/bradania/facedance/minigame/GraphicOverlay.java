package com.bradania.facedance.minigame;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view which renders a series of custom graphics to be overlayed on top of an associated preview
 * (i.e., the camera preview).  The creator can add graphics objects, update the objects, and remove
 * them, triggering the appropriate drawing and invalidation within the view.
 */
public class GraphicOverlay extends View {
    /**
     * Every access to graphics and the stored size goes through this lock, so changes from other
     * threads cannot interleave with onDraw's iteration.
     */
    private final Object lock = new Object();
    private int viewWidth;
    private int viewHeight;
    /**
     * A set: adding the same graphic twice keeps one copy.
     */
    private Set<OverlayGraphic> graphics = new HashSet<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class OverlayGraphic {
        private GraphicOverlay overlay;

        public OverlayGraphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * Goes through postInvalidate, so graphics may request a redraw from any thread.
         */
        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // Invalidation is requested outside the lock and does not need the UI thread.
        postInvalidate();
    }

    public void add(OverlayGraphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }


    public void remove(OverlayGraphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * Receives the preview size from CameraSourcePreview, larger value first.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            viewWidth = previewWidth;
            viewHeight = previewHeight;
        }
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            if ((viewWidth != 0) && (viewHeight != 0)) {
                canvas.getWidth();
                canvas.getHeight();
            }

            // Graphics draw while the lock is held, so nothing is added or removed mid-iteration.
            // HashSet order is unspecified.
            for (OverlayGraphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}

/*
 * Hosts a SurfaceView as its single child and starts a CameraSource on that surface once a start
 * has been requested and the surface exists. start records the source and sets the request flag,
 * and the surface callback sets the ready flag. startIfReady is called from start, surfaceCreated
 * and onLayout, and starts the source when both flags hold. On a start, the optional
 * GraphicOverlay receives the preview size with the longer side as width, and is then cleared.
 * onLayout sizes the child to the ScreenSize aspect ratio inside the view bounds.
 */
package com.bradania.facedance.minigame;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {
    private SurfaceView surfaceView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startIfReady waits for it because the
     * source is started on this surface's holder.
     */
    private boolean surfaceReady = false;

    /**
     * True from a start with a non-null source until a start succeeds; stop does not set it again,
     * so a stopped source restarts only through another start call.
     */
    private boolean cameraRequested = false;
    private CameraSource cameraSource;
    /**
     * Optional; set only by the two-argument start and kept for later starts.
     */
    private GraphicOverlay graphicOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surface.setFormat(PixelFormat.TRANSPARENT);
            surfaceReady = true;
            try {
                // The surface may appear after start was called, so a pending request is served
                // here.
                startIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag is cleared; the camera is not stopped here, and a pending start then
            // waits for the next surfaceCreated.
            surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }
    }

    /**
     * Called from start, surfaceCreated and every layout pass. The request flag is reset only
     * after start returns, so a throwing start is retried on the next call and a successful one is
     * not repeated.
     */
    private void startIfReady() throws IOException {
        if (cameraRequested && surfaceReady) {
            cameraSource.start(surfaceView.getHolder());
            if (graphicOverlay != null) {
                Size size = cameraSource.getPreviewSize();
                // The longer side goes in as width and the shorter as height in any orientation: a
                // 720 x 1280 preview gives setCameraInfo(1280, 720).
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                graphicOverlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                graphicOverlay.clear();
            }
            cameraRequested = false;
        }
    }

    public void start(CameraSource cameraSource) throws IOException {
        // A null source stops the current one, and the field is then cleared by the assignment
        // below.
        if (cameraSource == null) {
            stop();
        }

        this.cameraSource = cameraSource;

        if (this.cameraSource != null) {
            // Request first, then try at once; if the surface is not ready yet, surfaceCreated or
            // onLayout completes it.
            cameraRequested = true;
            startIfReady();
        }
    }

    public void start(CameraSource cameraSource, GraphicOverlay graphicOverlay) throws IOException {
        // Stored before start so that startIfReady can pass the preview size to it.
        this.graphicOverlay = graphicOverlay;
        start(cameraSource);
    }

    public void stop() {
        // Stops without clearing the source or setting the request flag again, so GameActivity
        // calls start again on resume.
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = ScreenSize.getHeight(getContext());
        int width = ScreenSize.getWidth(getContext());

        int layoutWidth = right - left;
        int layoutHeight = bottom - top;
        int childWidth = layoutWidth;
        // The layout width is scaled by the ScreenSize ratio: with ScreenSize 1080 x 1920 and a
        // 1080 x 1700 layout, childHeight = 1080 / 1080 * 1920 = 1920.
        int childHeight = (int) (((float) layoutWidth / (float) width) * height);

        // Keep the aspect ratio while fitting inside the layout bounds
        if (childHeight > layoutHeight) {
            // Continuing the example, 1920 > 1700, so the child becomes 1700 high and 1700 / 1920
            // * 1080 = 956 wide.
            childHeight = layoutHeight;
            childWidth = (int) (((float) layoutHeight / (float) height) * width);
        }

        for (int i = 0; i < getChildCount(); ++i) {
            // Every child is anchored at the top-left corner, so any spare space is left at the
            // right or bottom.
            getChildAt(i).layout(0, 0, childWidth, childHeight);
        }

        try {
            // Layout can run after the surface is ready, so a pending start is retried here; the
            // error is logged because onLayout cannot throw IOException.
            startIfReady();
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }
}

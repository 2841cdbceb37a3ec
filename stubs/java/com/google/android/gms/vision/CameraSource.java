/*
 * Stand-in for the Mobile Vision camera source (com.google.android.gms.vision.CameraSource). A
 * camera is a device: no machine here has one, so a run hands this camera the faces it sees with
 * showFaces(...); every started camera passes them as one frame to its detector.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.face.Face;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraSource {
    public static final int CAMERA_FACING_FRONT = 1;

    /** Cameras between start and stop or release. */
    private static final List<CameraSource> startedCameras = new ArrayList<>();

    private final Detector<?> detector;
    private final int facing;
    private final Size previewSize;
    private boolean released;

    private CameraSource(Detector<?> detector, int facing, Size previewSize) {
        this.detector = detector;
        this.facing = facing;
        this.previewSize = previewSize;
    }

    /**
     * What the camera sees: one frame holding these faces (none: nobody in front of it), handed
     * to the detector of every started camera.
     */
    public static void showFaces(Face... faces) {
        for (CameraSource camera : new ArrayList<>(startedCameras)) {
            camera.detector.receiveFrame(Arrays.asList(faces));
        }
    }

    /** The facing asked of the builder. */
    public int getCameraFacing() {
        return facing;
    }

    /** The preview size asked of the builder. */
    public Size getPreviewSize() {
        return previewSize;
    }

    /** Stops the camera and releases its detector, which ends all tracking. */
    public void release() {
        stop();
        released = true;
        detector.release();
    }

    /** Starts the camera on the preview surface. */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (released) {
            throw new IOException("Camera source released");
        }
        if (!startedCameras.contains(this)) {
            startedCameras.add(this);
        }
        return this;
    }

    /** Stops the camera; it sends no frames until started again. */
    public void stop() {
        startedCameras.remove(this);
    }

    /** Builder of a camera source feeding one detector. */
    public static class Builder {
        private final Detector<?> detector;
        private int facing;
        private int width = 1024;
        private int height = 768;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public CameraSource build() {
            return new CameraSource(detector, facing, new Size(width, height));
        }

        /** The camera facing (0 back, CAMERA_FACING_FRONT). */
        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        /** The frame rate asked for; the stand-in sends a frame whenever the run shows faces. */
        public Builder setRequestedFps(float fps) {
            return this;
        }

        /** The preview size asked for. */
        public Builder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }
}

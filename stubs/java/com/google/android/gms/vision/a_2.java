/*
 * Stand-in for the Mobile Vision camera source (com.google.android.gms.vision.CameraSource, called
 * here by its obfuscated name). A camera is a device: no machine here has one, so a run hands this
 * camera the faces it sees with showFaces(...); every started camera passes them as one frame
 * to its detector.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2 {
    /** Cameras between start d() and stop e() or release c(). */
    private static final List<a_2> startedCameras = new ArrayList<>();

    private final b_2<?> detector;
    private final int facing;
    private final com.google.android.gms.common.l.a_2 previewSize;
    private boolean released;

    private a_2(b_2<?> detector, int facing, com.google.android.gms.common.l.a_2 previewSize) {
        this.detector = detector;
        this.facing = facing;
        this.previewSize = previewSize;
    }

    /**
     * What the camera sees: one frame holding these faces (none: nobody in front of it), handed
     * to the detector of every started camera.
     */
    public static void showFaces(com.google.android.gms.vision.f.b_2... faces) {
        for (a_2 camera : new ArrayList<>(startedCameras)) {
            camera.detector.receiveFrame(Arrays.asList(faces));
        }
    }

    /** The facing asked of the builder. */
    public int a() {
        return facing;
    }

    /** The preview size asked of the builder. */
    public com.google.android.gms.common.l.a_2 b() {
        return previewSize;
    }

    /** Stops the camera and releases its detector, which ends all tracking. */
    public void c() {
        e();
        released = true;
        detector.release();
    }

    /** Starts the camera on the preview surface. */
    public a_2 d(SurfaceHolder holder) throws IOException {
        if (released) {
            throw new IOException("Camera source released");
        }
        if (!startedCameras.contains(this)) {
            startedCameras.add(this);
        }
        return this;
    }

    /** Stops the camera; it sends no frames until started again. */
    public void e() {
        startedCameras.remove(this);
    }

    /** Builder of a camera source feeding one detector. */
    public static class a_3 {
        private final b_2<?> detector;
        private int facing;
        private int width = 1024;
        private int height = 768;

        public a_3(Context context, b_2<?> detector) {
            this.detector = detector;
        }

        public a_2 a() {
            return new a_2(detector, facing, new com.google.android.gms.common.l.a_2(width, height));
        }

        /** The camera facing (0 back, 1 front). */
        public a_3 b(int facing) {
            this.facing = facing;
            return this;
        }

        /** The frame rate asked for; the stand-in sends a frame whenever the run shows faces. */
        public a_3 c(float fps) {
            return this;
        }

        /** The preview size asked for. */
        public a_3 d(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }
}

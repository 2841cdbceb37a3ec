/*
 * Stand-in for the Mobile Vision face detector (com.google.android.gms.vision.face.FaceDetector).
 * The on-device detector is part of Google Play services;
 * here the faces in a frame are the ones the run showed the camera, keyed by their ids.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

import java.util.List;

public class FaceDetector extends Detector<Face> {
    public static final int ALL_LANDMARKS = 1;
    public static final int ALL_CLASSIFICATIONS = 1;
    public static final int ACCURATE_MODE = 1;

    private FaceDetector() {
    }

    @Override
    protected SparseArray<Face> detect(List<?> frame) {
        SparseArray<Face> faces = new SparseArray<>();
        for (Object face : frame) {
            faces.put(((Face) face).getId(), (Face) face);
        }
        return faces;
    }

    /** Builder of a face detector; the stand-in finds every face it is shown. */
    public static class Builder {
        public Builder(Context context) {
        }

        public FaceDetector build() {
            return new FaceDetector();
        }

        /** Classification type. */
        public Builder setClassificationType(int classificationType) {
            return this;
        }

        /** Detection mode. */
        public Builder setMode(int mode) {
            return this;
        }

        /** Smallest face size, as a share of the image width. */
        public Builder setMinFaceSize(float proportionalMinFaceSize) {
            return this;
        }

        /** Landmark type. */
        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        /** Whether ids stay the same across frames. */
        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }
    }
}

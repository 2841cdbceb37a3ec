/*
 * Stand-in for the Mobile Vision face detector (com.google.android.gms.vision.face.FaceDetector,
 * called here by its obfuscated name). The on-device detector is part of Google Play services;
 * here the faces in a frame are the ones the run showed the camera, keyed by their ids.
 */
package com.google.android.gms.vision.f;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

public class c_2 extends com.google.android.gms.vision.b_2<b_2> {

    private c_2() {
    }

    @Override
    protected SparseArray<b_2> detect(List<?> frame) {
        SparseArray<b_2> faces = new SparseArray<>();
        for (Object face : frame) {
            faces.put(((b_2) face).a(), (b_2) face);
        }
        return faces;
    }

    /** Builder of a face detector; the stand-in finds every face it is shown. */
    public static class a_2 {
        public a_2(Context context) {
        }

        public c_2 a() {
            return new c_2();
        }

        /** Classification type. */
        public a_2 b(int classificationType) {
            return this;
        }

        /** Detection mode. */
        public a_2 c(int mode) {
            return this;
        }

        /** Smallest face size, as a share of the image width. */
        public a_2 d(float proportionalMinFaceSize) {
            return this;
        }

        /** Landmark type. */
        public a_2 e(int landmarkType) {
            return this;
        }

        /** Whether ids stay the same across frames. */
        public a_2 f(boolean trackingEnabled) {
            return this;
        }
    }
}

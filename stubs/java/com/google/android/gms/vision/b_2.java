/*
 * Stand-in for the Mobile Vision detector (com.google.android.gms.vision.Detector, called here by
 * its obfuscated name): turns each camera frame into detections and hands them to its processor.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.List;

public abstract class b_2<T> {
    private d_2<T> processor;

    /** Finds the items in one frame, keyed by their tracking id. */
    protected abstract SparseArray<T> detect(List<?> frame);

    void receiveFrame(List<?> frame) {
        SparseArray<T> items = detect(frame);
        if (processor != null) {
            processor.receiveDetections(new a_2<>(items));
        }
    }

    void release() {
        if (processor != null) {
            processor.release();
        }
    }

    /** Whether the detector can run: the stand-in needs nothing to be downloaded. */
    public boolean b() {
        return true;
    }

    /** Sets the processor that receives the detections. */
    public void e(d_2<T> processor) {
        this.processor = processor;
    }

    /** The items detected in one frame. */
    public static class a_2<T> {
        private final SparseArray<T> items;

        a_2(SparseArray<T> items) {
            this.items = items;
        }

        SparseArray<T> items() {
            return items;
        }
    }
}

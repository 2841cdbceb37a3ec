/*
 * Stand-in for the Mobile Vision detector (com.google.android.gms.vision.Detector): turns each
 * camera frame into detections and hands them to its processor.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.List;

public abstract class Detector<T> {
    private MultiProcessor<T> processor;

    /** Finds the items in one frame, keyed by their tracking id. */
    protected abstract SparseArray<T> detect(List<?> frame);

    void receiveFrame(List<?> frame) {
        SparseArray<T> items = detect(frame);
        if (processor != null) {
            processor.receiveDetections(new Detections<>(items));
        }
    }

    void release() {
        if (processor != null) {
            processor.release();
        }
    }

    /** Whether the detector can run: the stand-in needs nothing to be downloaded. */
    public boolean isOperational() {
        return true;
    }

    /** Sets the processor that receives the detections. */
    public void setProcessor(MultiProcessor<T> processor) {
        this.processor = processor;
    }

    /** The items detected in one frame. */
    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        SparseArray<T> items() {
            return items;
        }
    }
}

/*
 * Stand-in for the Mobile Vision tracker (com.google.android.gms.vision.Tracker): follows one item
 * through the frames. Each callback does nothing unless overridden.
 */
package com.google.android.gms.vision;

public abstract class Tracker<T> {
    /** Done: the item is gone for good. */
    public void onDone() {
    }

    /** Missing: the item is not in this frame. */
    public void onMissing(Detector.Detections<T> detections) {
    }

    /** New item with its id. */
    public void onNewItem(int id, T item) {
    }

    /** Update: the item as seen in this frame. */
    public void onUpdate(Detector.Detections<T> detections, T item) {
    }
}

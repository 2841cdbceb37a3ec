/*
 * Stand-in for the Mobile Vision tracker (com.google.android.gms.vision.Tracker, called here by its
 * obfuscated name): follows one item through the frames. Each callback does nothing unless
 * overridden.
 */
package com.google.android.gms.vision;

public abstract class e_2<T> {
    /** Done: the item is gone for good. */
    public void a() {
    }

    /** Missing: the item is not in this frame. */
    public void b(b_2.a_2<T> detections) {
    }

    /** New item with its id. */
    public void c(int id, T item) {
    }

    /** Update: the item as seen in this frame. */
    public void d(b_2.a_2<T> detections, T item) {
    }
}

/*
 * Stand-in for the Mobile Vision multi-processor (com.google.android.gms.vision.MultiProcessor,
 * called here by its obfuscated name): one tracker per item id, made by the factory when the id
 * first shows. A present item gets an update; an absent one is missing, and done once it has
 * been missing for more than three frames in a row or the detector is released.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class d_2<T> {
    private static final int MAX_GAP_FRAMES = 3;

    private final b_2<T> factory;
    private final Map<Integer, e_2<T>> trackers = new LinkedHashMap<>();
    private final Map<Integer, Integer> missedFrames = new LinkedHashMap<>();

    private d_2(b_2<T> factory) {
        this.factory = factory;
    }

    void receiveDetections(com.google.android.gms.vision.b_2.a_2<T> detections) {
        SparseArray<T> items = detections.items();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            e_2<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.a(item);
                trackers.put(id, tracker);
                tracker.c(id, item);
            }
            missedFrames.put(id, 0);
            tracker.d(detections, item);
        }
        for (Integer id : new ArrayList<>(trackers.keySet())) {
            if (items.indexOfKey(id) >= 0) {
                continue;
            }
            int missed = missedFrames.get(id) + 1;
            missedFrames.put(id, missed);
            if (missed > MAX_GAP_FRAMES) {
                trackers.remove(id).a();
                missedFrames.remove(id);
            } else {
                trackers.get(id).b(detections);
            }
        }
    }

    void release() {
        List<e_2<T>> done = new ArrayList<>(trackers.values());
        trackers.clear();
        missedFrames.clear();
        for (e_2<T> tracker : done) {
            tracker.a();
        }
    }

    /** Builder of a multi-processor from its tracker factory. */
    public static class a_2<T> {
        private final b_2<T> factory;

        public a_2(b_2<T> factory) {
            this.factory = factory;
        }

        public d_2<T> a() {
            return new d_2<>(factory);
        }
    }

    /** Makes the tracker for a newly seen item. */
    public interface b_2<T> {
        e_2<T> a(T item);
    }
}

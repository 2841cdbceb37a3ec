/*
 * Stand-in for the Mobile Vision multi-processor (com.google.android.gms.vision.MultiProcessor):
 * one tracker per item id, made by the factory when the id first shows. A present item gets an update; an absent one is missing, and done once it has
 * been missing for more than three frames in a row or the detector is released.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiProcessor<T> {
    private static final int MAX_GAP_FRAMES = 3;

    private final Factory<T> factory;
    private final Map<Integer, Tracker<T>> trackers = new LinkedHashMap<>();
    private final Map<Integer, Integer> missedFrames = new LinkedHashMap<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.items();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(item);
                trackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            missedFrames.put(id, 0);
            tracker.onUpdate(detections, item);
        }
        for (Integer id : new ArrayList<>(trackers.keySet())) {
            if (items.indexOfKey(id) >= 0) {
                continue;
            }
            int missed = missedFrames.get(id) + 1;
            missedFrames.put(id, missed);
            if (missed > MAX_GAP_FRAMES) {
                trackers.remove(id).onDone();
                missedFrames.remove(id);
            } else {
                trackers.get(id).onMissing(detections);
            }
        }
    }

    void release() {
        List<Tracker<T>> done = new ArrayList<>(trackers.values());
        trackers.clear();
        missedFrames.clear();
        for (Tracker<T> tracker : done) {
            tracker.onDone();
        }
    }

    /** Builder of a multi-processor from its tracker factory. */
    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }

    /** Makes the tracker for a newly seen item. */
    public interface Factory<T> {
        Tracker<T> create(T item);
    }
}

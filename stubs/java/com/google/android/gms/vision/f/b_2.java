/*
 * Stand-in for a Mobile Vision face (com.google.android.gms.vision.face.Face, called here by its
 * obfuscated name): its tracking id and its classification probabilities, 0 to 1.
 */
package com.google.android.gms.vision.f;

public class b_2 {
    private final int id;
    private final float leftEyeOpen;
    private final float rightEyeOpen;
    private final float smiling;

    public b_2(int id, float leftEyeOpen, float rightEyeOpen, float smiling) {
        this.id = id;
        this.leftEyeOpen = leftEyeOpen;
        this.rightEyeOpen = rightEyeOpen;
        this.smiling = smiling;
    }

    /** The tracking id. */
    public int a() {
        return id;
    }

    /** Probability that the left eye is open. */
    public float c() {
        return leftEyeOpen;
    }

    /** Probability that the right eye is open. */
    public float d() {
        return rightEyeOpen;
    }

    /** Probability that the face smiles. */
    public float e() {
        return smiling;
    }
}

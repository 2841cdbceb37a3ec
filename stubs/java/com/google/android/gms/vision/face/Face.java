/*
 * Stand-in for a Mobile Vision face (com.google.android.gms.vision.face.Face): its tracking id and its classification probabilities, 0 to 1.
 */
package com.google.android.gms.vision.face;

public class Face {
    private final int id;
    private final float leftEyeOpen;
    private final float rightEyeOpen;
    private final float smiling;

    public Face(int id, float leftEyeOpen, float rightEyeOpen, float smiling) {
        this.id = id;
        this.leftEyeOpen = leftEyeOpen;
        this.rightEyeOpen = rightEyeOpen;
        this.smiling = smiling;
    }

    /** The tracking id. */
    public int getId() {
        return id;
    }

    /** Probability that the left eye is open. */
    public float getIsLeftEyeOpenProbability() {
        return leftEyeOpen;
    }

    /** Probability that the right eye is open. */
    public float getIsRightEyeOpenProbability() {
        return rightEyeOpen;
    }

    /** Probability that the face smiles. */
    public float getIsSmilingProbability() {
        return smiling;
    }
}

// Stand-in for MoPub's reward of a watched rewarded video (com.mopub.common.MoPubReward).
package com.mopub.common;

public class MoPubReward {

    public final String label;
    public final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}

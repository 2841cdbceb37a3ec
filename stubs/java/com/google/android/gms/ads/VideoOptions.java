// Stand-in for AdMob's native video options (com.google.android.gms.ads.VideoOptions): whether
// native video starts muted.
package com.google.android.gms.ads;

public class VideoOptions {

    public final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}

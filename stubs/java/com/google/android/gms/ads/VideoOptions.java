// Stand-in for AdMob's native video options (com.google.android.gms.ads.VideoOptions); the
// builder's b(boolean) is the obfuscated start-muted setting.
package com.google.android.gms.ads;

public class VideoOptions {

    public final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        public Builder b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}

// Stand-in for MoPub's error codes (com.mopub.mobileads.MoPubErrorCode).
package com.mopub.mobileads;

public enum MoPubErrorCode { VIDEO_NOT_AVAILABLE }

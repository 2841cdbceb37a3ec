// Stand-in for AdMob's native ad media (com.google.android.gms.ads.MediaContent): no media is fetched.
package com.google.android.gms.ads;

public class MediaContent {
}

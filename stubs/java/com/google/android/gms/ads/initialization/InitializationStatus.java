// Stand-in for AdMob's initialisation result (com.google.android.gms.ads.initialization.InitializationStatus).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

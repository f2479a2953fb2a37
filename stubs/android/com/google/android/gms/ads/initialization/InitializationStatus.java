/* Stand-in for the AdMob SDK's initialisation status, which can't be had here. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

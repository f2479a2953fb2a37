/* Stand-in for the AdMob SDK's initialisation listener, which can't be had here. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}

/* Stand-in for the AdMob SDK's load error, which can't be had here: every load reports one. */
package com.google.android.gms.ads;

public class LoadAdError {
}

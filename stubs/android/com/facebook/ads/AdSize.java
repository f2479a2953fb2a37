/* Stand-in for the Audience Network SDK's banner sizes, which can't be had here. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}

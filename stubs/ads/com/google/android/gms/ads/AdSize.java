// Stand-in for the Google Mobile Ads SDK, which no package registry serves: the banner size the
// app asks for. The stand-in banner is always full width.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

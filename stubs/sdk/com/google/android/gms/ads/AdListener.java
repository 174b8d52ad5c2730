// Stand-in for Google Mobile Ads: ad event listener; not the real SDK.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}

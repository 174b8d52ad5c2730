// Stand-in for Google Mobile Ads: no ads are served; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}

// Stand-in for the mobile ads SDK (an ad service, not served here): it lets the app's ad calls run and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}

package com.alveza.hidden.free;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Requests one native ad and, when one loads, shows the given layout filled with it in the
 * screen's ad placeholder.
 */
public class NativeAdHelper {
    public void loadNativeAd(final Activity activity, final int layout) {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(layout, null);
                        ((TextView) adView.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
                        adView.setNativeAd(ad);
                        FrameLayout placeholder = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
                        placeholder.removeAllViews();
                        placeholder.addView(adView);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}

/*
 * Shows a splash screen for five seconds while an interstitial loads, then opens
 * StartActivityMain, through the ad if it loaded in time. The cancelled flag is set by back and by
 * onDestroy and cleared in onResume, so the delayed runnable does nothing once the user has left.
 * The ad listener's onAdClosed starts StartActivityMain and finishes, just as the no-ad path does.
 */
package com.alveza.hidden.free.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.alveza.hidden.free.R;

public class SplashActivity extends Activity {
    boolean cancelled=false;
    InterstitialAd interstitialAd;
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * The runnable fires 5000 ms after onCreate; if the ad is shown, navigation moves to
     * onAdClosed, and if it has not loaded by then it is never shown here.
     */
    public void scheduleMainStart(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!cancelled) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }else {
                        Intent intent=new Intent(SplashActivity.this,StartActivityMain.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        },5000);
    }
    @Override
    public void onBackPressed() {
        cancelled=true;
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        requestAd();
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestAd();
                Intent intent=new Intent(SplashActivity.this,StartActivityMain.class);
                startActivity(intent);
                finish();
            }
        });
        scheduleMainStart();
    }

    @Override
    protected void onDestroy() {
        cancelled=true;
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag on every resume; only back and onDestroy set it.
        cancelled=false;
    }
}

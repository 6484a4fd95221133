/*
 * Opens a WhatsApp conversation with a number typed by the user, with an optional prefilled
 * message, and shows an interstitial ad on the way out. A CountryCodePicker bound to the number
 * field validates the input and builds the full number. That number becomes a "jid" extra on an
 * intent aimed at WhatsApp's conversation component. Back, including the toolbar's navigation
 * icon, shows the ad when one is loaded; closing the ad loads the next one and then finishes.
 */
package com.alveza.hidden.free.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hbb20.CountryCodePicker;
import com.alveza.hidden.free.NativeAdHelper;
import com.alveza.hidden.free.R;

public class DirectChatActivity extends AppCompatActivity {
    CountryCodePicker countryCodePicker;
    InterstitialAd interstitialAd;
    EditText carrierNumberInput,messageInput;
    private final String tag = DirectChatActivity .class.getSimpleName();
    private void requestAd() {
        AdRequest adRequestI = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestI);
    }
    @Override
    public void onBackPressed() {
        // When an ad is shown, the activity finishes in onAdClosed instead of here.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_chat);
        NativeAdHelper adHelper = new NativeAdHelper();
        adHelper.loadNativeAd(this, R.layout.unified_sec_big);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        requestAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad before closing.
                requestAd();
                finish();
                // Zero resources turn off the exit animation.
                overridePendingTransition(0, 0);
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        countryCodePicker=(CountryCodePicker)findViewById(R.id.ccp);
        carrierNumberInput=(EditText) findViewById(R.id.editText_carrierNumber);
        messageInput=(EditText) findViewById(R.id.messagess);
        // Binding the field lets isValidFullNumber and getFullNumber combine the chosen country
        // code with the typed digits.
        countryCodePicker.registerCarrierNumberEditText(carrierNumberInput);
        findViewById(R.id.startChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countryCodePicker.isValidFullNumber()) {
                    Log.i("onclick", "onClick: " + countryCodePicker.getFullNumber());
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    intent.putExtra(Intent.EXTRA_TEXT,messageInput.getText().toString());
                    intent.putExtra("jid", PhoneNumberUtils.stripSeparators(countryCodePicker.getFullNumber()) + "@s.whatsapp.net");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Whatsapp not installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter a valid number .", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

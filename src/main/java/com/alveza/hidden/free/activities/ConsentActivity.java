/*
 * Shows a consent screen on first launch and records acceptance as the "firstTimeInside" flag in
 * the "SpeakCallerName" preferences. If the flag is already false, the activity opens
 * SplashActivity and finishes. Otherwise the checkbox only restyles the continue button, and the
 * button itself checks that the box is ticked, saves the flag and moves on to IntroStart. Two
 * separate views open the same policy page in a browser.
 */
package com.alveza.hidden.free.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alveza.hidden.free.R;

public class ConsentActivity extends Activity {
    Button continueButton;
    CheckBox consentCheckBox;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);
        // The default of true makes a fresh install show this screen.
        if (!prefs.getBoolean("firstTimeInside", true)) {
            startActivity(new Intent(this, SplashActivity.class));
            // finish() only schedules the close, so the setup below still runs.
            finish();
        }
        setContentView(R.layout.activity_user_consent);
        consentCheckBox = (CheckBox) findViewById(R.id.checkBox);
        continueButton = (Button) findViewById(R.id.button);
        TextView linkViaText = (TextView) findViewById(R.id.text2);
        linkViaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://policy.example/home"));
                startActivity(intent);
            }
        });
        consentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button stays clickable in both states; this only changes how it looks.
                if (isChecked) {
                    continueButton.setBackground(getResources().getDrawable(R.drawable.custum_background_my_sec));
                    continueButton.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    continueButton.setBackground(getResources().getDrawable(R.drawable.custum_background_my));
                    continueButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });
        RelativeLayout policyLink = (RelativeLayout) findViewById(R.id.link);
        policyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://policy.example/home"));
                startActivity(intent);
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state is the only gate on consent.
                if (!consentCheckBox.isChecked()) {
                    Toast.makeText(getApplicationContext(), "you have to accept privacy policies first !", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("firstTimeInside", false);
                    // apply() writes in the background. This flag is what the check at startup
                    // reads on later launches.
                    editor.apply();
                    startActivity(new Intent(ConsentActivity.this, IntroStart.class));
                    // Finishing here means Back from the intro does not return to this screen.
                    finish();
                }

            }
        });
    }
}

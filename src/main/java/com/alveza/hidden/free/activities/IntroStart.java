/*
 * Runs a five-slide introduction, built on the AppIntro library, that ConsentActivity opens after
 * consent is given. onCreate enables the skip button and adds the slides in display order, each
 * using the primary color. Skipping and finishing both lead to StartActivityMain.
 */
package com.alveza.hidden.free.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.alveza.hidden.free.R;

public class IntroStart extends AppIntro {
    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
    /**
     * onSkipPressed and onDonePressed both open StartActivityMain and finish, so Back never
     * returns to the intro.
     */
    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // The superclass call runs first, then the app moves on to the main screen.
        super.onSkipPressed(currentFragment);
        startActivity(new Intent(this, StartActivityMain.class));
        finish();
    }
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        startActivity(new Intent(this, StartActivityMain.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skip is shown so the user can leave before the last slide.
        showSkipButton(true);
        // Slides appear in the order they are added here. The fourth slide reuses the third
        // slide's icon.
        addSlide(AppIntroFragment.newInstance("No Last Seen.", "For every WhatsApp new message notification we will show you a notification. with the help of this you can read messages without your contact knowing.they will not see the second check untill you decide to show.", R.drawable.hidden, getResources().getColor(R.color.primary)));
        addSlide(AppIntroFragment.newInstance("Deleted messages.", "If any of your contacts send you a message and deleted it. you can read that message here.", R.drawable.deleted_messsages, getResources().getColor(R.color.primary)));
        addSlide(AppIntroFragment.newInstance("Direct Chat.", "With direct chat feature you can open chat with any phone number on whatsapp without actually saving number in contacts first. just enter the number and open chat in WhatsApp.", R.drawable.chat_icon, getResources().getColor(R.color.primary)));
        addSlide(AppIntroFragment.newInstance("Enable media auto downlaod.", "We will be able to show the newly received media files only if you have enable the media auto download. It is in WhatsApp: Settings -> Data and storage usages -> Media auto-downlaod.", R.drawable.chat_icon, getResources().getColor(R.color.primary)));
        addSlide(AppIntroFragment.newInstance("You are all set. Enjoy!", "Get started", R.drawable.completed, getResources().getColor(R.color.primary)));
    }
}

package com.alveza.hidden.free.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.d;
import com.alveza.hidden.free.R;

/**
 * Onboarding slides shown after consent.
 */
public class IntroStart extends com.github.paolorotolo.appintro.a_2 {
    @Override
    public void a(Fragment oldFragment, Fragment newFragment) {
        super.a(oldFragment, newFragment);
    }
    /**
     * Overrides b and d both open StartActivityMain and finish, so Back never returns to the
     * intro.
     */
    @Override
    public void b(Fragment currentFragment) {
        super.b(currentFragment);
        startActivity(new Intent(this, StartActivityMain.class));
        finish();
    }
    @Override
    public void d(Fragment currentFragment) {
        super.d(currentFragment);
        startActivity(new Intent(this, StartActivityMain.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        r();
        // Slides appear in the order they are added, all on the primary color. The third and
        // fourth share chat_icon.
        c(d.a("No Last Seen.", "For every WhatsApp new message notification we will show you a notification. with the help of this you can read messages without your contact knowing.they will not see the second check untill you decide to show.", R.drawable.hidden, getResources().getColor(R.color.primary)));
        c(d.a("Deleted messages.", "If any of your contacts send you a message and deleted it. you can read that message here.", R.drawable.deleted_messsages, getResources().getColor(R.color.primary)));
        c(d.a("Direct Chat.", "With direct chat feature you can open chat with any phone number on whatsapp without actually saving number in contacts first. just enter the number and open chat in WhatsApp.", R.drawable.chat_icon, getResources().getColor(R.color.primary)));
        c(d.a("Enable media auto downlaod.", "We will be able to show the newly received media files only if you have enable the media auto download. It is in WhatsApp: Settings -> Data and storage usages -> Media auto-downlaod.", R.drawable.chat_icon, getResources().getColor(R.color.primary)));
        c(d.a("You are all set. Enjoy!", "Get started", R.drawable.completed, getResources().getColor(R.color.primary)));
    }
}

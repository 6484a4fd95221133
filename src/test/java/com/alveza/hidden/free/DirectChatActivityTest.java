package com.alveza.hidden.free;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.alveza.hidden.free.activities.DirectChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: direct chat with a number that is not a contact. */
@RunWith(RobolectricTestRunner.class)
public class DirectChatActivityTest {
    private DirectChatActivity chatWith(String number) {
        DirectChatActivity direct = Robolectric.buildActivity(DirectChatActivity.class).setup().get();
        ((EditText) direct.findViewById(R.id.editText_carrierNumber)).setText(number);
        ((EditText) direct.findViewById(R.id.messagess)).setText("Hello");
        direct.findViewById(R.id.startChat).performClick();
        return direct;
    }

    @Test
    public void aValidNumberOpensWhatsAppsChatForIt() {
        ComponentName conversation = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        Intent chat = shadowOf(chatWith("201-555-0123")).getNextStartedActivity();
        assertEquals(conversation, chat.getComponent());
        assertEquals("12015550123@s.whatsapp.net", chat.getStringExtra("jid"));
        assertEquals("Hello", chat.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anInvalidNumberOrNoWhatsAppIsSaid() {
        DirectChatActivity direct = chatWith("12345");
        assertEquals("Enter a valid number .", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(direct).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chatWith("+44 20 7946 0000");
        assertEquals("Whatsapp not installed.", ShadowToast.getTextOfLatestToast());
    }
}

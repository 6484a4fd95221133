/*
 * Checks the first screens a user meets, each built with Robolectric and driven by clicks.
 * ConsentActivity gates on a checkbox, saves the consent and routes later launches to
 * SplashActivity. SplashActivity opens StartActivityMain after a delay unless back is pressed.
 * IntroStart steps through five slides. StartActivityMain asks for storage permissions, then for
 * notification-listener access, and links out from its cards and drawer. Started intents are read
 * from a queue through startedClass or getNextStartedActivity, and each read consumes one, so a
 * test reads them in the order the clicks started them.
 */
package com.alveza.hidden.free;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alveza.hidden.free.activities.ChatActivity;
import com.alveza.hidden.free.activities.ConsentActivity;
import com.alveza.hidden.free.activities.DirectChatActivity;
import com.alveza.hidden.free.activities.IntroStart;
import com.alveza.hidden.free.activities.SplashActivity;
import com.alveza.hidden.free.activities.StartActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 4: consent gate, splash, intro slides and home. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Pops the next started intent. It throws a NullPointerException if nothing was started.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void consentGateAsksForTheTickSavesItAndOpensTheIntro() {
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        TextView continueButton = consent.findViewById(R.id.button);
        // Without the tick, continuing only toasts and starts nothing.
        continueButton.performClick();
        assertEquals("you have to accept privacy policies first !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(consent).getNextStartedActivity());

        // The policy text opens the privacy link as a view intent.
        consent.findViewById(R.id.text2).performClick();
        assertEquals("https://policy.example/home", shadowOf(consent).getNextStartedActivity().getDataString());

        ((CheckBox) consent.findViewById(R.id.checkBox)).setChecked(true);
        // Ticking the box turns the continue text white.
        assertEquals(Color.WHITE, continueButton.getCurrentTextColor());
        continueButton.performClick();
        assertEquals(IntroStart.class.getName(), startedClass(consent));
        assertTrue(consent.isFinishing());

        // The consent was saved, so a second launch skips the gate, goes straight to the splash
        // and finishes.
        ConsentActivity later = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), startedClass(later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void consentUntickedKeepsThePrimaryLook() {
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        CheckBox box = consent.findViewById(R.id.checkBox);
        box.setChecked(true);
        // Unticking again restores the primary colour, not the colour the button had while ticked.
        box.setChecked(false);
        assertEquals(consent.getResources().getColor(R.color.colorPrimary),
                ((TextView) consent.findViewById(R.id.button)).getCurrentTextColor());
    }

    @Test
    public void splashOpensHomeAfterFiveSecondsUnlessBackCancelsIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 4000 ms nothing has started. One more 1000 ms reaches 5000 ms and home opens.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(StartActivityMain.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());

        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back before the delay ends cancels the launch, even after the full 5000 ms.
        left.onBackPressed();
        shadowOf(left.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void introShowsFiveSlidesInOrderAndSkipOrDoneOpenHome() {
        // Slide titles exactly as the screens show them.
        String[] titles = {"No Last Seen.", "Deleted messages.", "Direct Chat.", "Enable media auto downlaod.",
                "You are all set. Enjoy!"};
        IntroStart intro = Robolectric.buildActivity(IntroStart.class).setup().get();
        String[] seen = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Idling lets the slide change commit before its views are searched. Only visible
            // TextViews count, so just the current slide's title should match.
            Support.idle();
            for (String title : titles) {
                if (Support.shows(intro.getWindow().getDecorView(), title)) {
                    seen[i] = title;
                }
            }
            // Next exists on every slide but the last, where Done takes its place.
            if (i < titles.length - 1) {
                button(intro, "Next").performClick();
            }
        }
        assertArrayEquals(titles, seen);
        button(intro, "Done").performClick();
        assertEquals(StartActivityMain.class.getName(), startedClass(intro));
        assertTrue(intro.isFinishing());

        IntroStart skipped = Robolectric.buildActivity(IntroStart.class).setup().get();
        button(skipped, "Skip").performClick();
        assertEquals(StartActivityMain.class.getName(), startedClass(skipped));
    }

    /**
     * First view in the window whose text matches. found.get(0) throws if there is none.
     */
    private static TextView button(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void homeAsksForStorageThenForTheListenerAndOpensItsSettings() {
        StartActivityMain home = Robolectric.buildActivity(StartActivityMain.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // On start, home requests both storage permissions with request code 101.
        assertEquals(101, request.requestCode);
        // Discards any activity started during setup so the later check sees only the settings
        // screen.
        shadowOf(home).getNextStartedActivity();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED for both entries. Home then shows a dialog, and
        // its positive button opens the notification-listener settings.
        home.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{0, 0});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void homeCardsAndDrawerOpenTheirScreensAndLinks() {
        StartActivityMain home = Robolectric.buildActivity(StartActivityMain.class).setup().get();
        // Clears activities started during setup so each click below reads its own intent.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.hiddenChat).performClick();
        assertEquals(ChatActivity.class.getName(), startedClass(home));
        home.findViewById(R.id.directChat).performClick();
        assertEquals(DirectChatActivity.class.getName(), startedClass(home));
        home.findViewById(R.id.recommendedApps).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.alveza.hidden.free",
                shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.statusSaver).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Each of these four drawer items opens an https address as a view intent.
        int[] links = {R.id.rateUs, R.id.moreApps, R.id.privacyPolicy, R.id.recommeded};
        for (int item : links) {
            drawer.getMenu().performIdentifierAction(item, 0);
            Intent link = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertTrue(link.getDataString().startsWith("https://"));
        }
        // Share opens a chooser wrapping an intent whose text is the store listing address.
        drawer.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.alveza.hidden.free",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Home stays open for every item above. Only the guide item reopens the intro and finishes
        // home.
        assertFalse(home.isFinishing());
        drawer.getMenu().performIdentifierAction(R.id.giude, 0);
        assertEquals(IntroStart.class.getName(), startedClass(home));
        assertTrue(home.isFinishing());
    }
}

/*
 * Main hub with a navigation drawer and four cards. onCreate loads a native ad and an
 * interstitial, wires the cards and the drawer, then calls checkPermissions, which asks for
 * storage access and, once both storage permissions are held, asks the user to enable this app's
 * notification listener. The hidden-chat card leads to ChatActivity, through the interstitial when
 * it has loaded, since the ad listener opens ChatActivity on close. The direct-chat card opens
 * DirectChatActivity and the other two cards open store pages, while drawer items open web pages,
 * a share chooser or the intro screen and then close the drawer.
 */
package com.alveza.hidden.free.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alveza.hidden.free.NativeAdHelper;
import com.alveza.hidden.free.R;

import java.util.Set;

public class StartActivityMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    InterstitialAd interstitialAd;
    CardView directChatCard,hiddenChatCard,recommendedAppsCard,statusSaverCard;
    private final String tag=StartActivityMain.class.getSimpleName();
    /**
     * If either storage permission is missing, both are requested with code 101 and the listener
     * dialog waits for onRequestPermissionsResult; otherwise the dialog is shown only if this
     * package is not among the enabled notification listeners.
     */
    private void checkPermissions(){
        int readperm= ContextCompat.checkSelfPermission(StartActivityMain.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeperm = ContextCompat.checkSelfPermission(StartActivityMain.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readperm != PackageManager.PERMISSION_GRANTED||writeperm != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    StartActivityMain.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101
            );
        }else {
            Set<String> notificationListenerSet = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
            if (!notificationListenerSet.contains(getPackageName())) {
                showNotificationListenerDialog();
            }
        }
    }

    private boolean hasStoragePermissions(){
        int readperm= ContextCompat.checkSelfPermission(StartActivityMain.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeperm = ContextCompat.checkSelfPermission(StartActivityMain.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readperm == PackageManager.PERMISSION_GRANTED && writeperm == PackageManager.PERMISSION_GRANTED;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the request code and the grant array and checks the permissions again itself; if
        // both are granted the dialog is shown without checking the listener first, and the Enable
        // button does that check; if they are refused, nothing more happens here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasStoragePermissions()){
            showNotificationListenerDialog();
        }
    }
    private void showNotificationListenerDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification listener");
        builder.setMessage("Please allow notification listener permission.without this app functionality can not work.");
        // Not cancelable and with only a positive button, so pressing Enable is the only way to
        // dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.cancel();
                // The listener settings screen opens only on API 18 and up and only while the
                // package is still not enabled; otherwise Enable just closes the dialog.
                if (Build.VERSION.SDK_INT >= 18) {
                    Set<String> notificationListenerSet = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
                    if (!notificationListenerSet.contains(getPackageName())) {
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        StartActivityMain.this.startActivity(intent);
                    }
                }
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.rateUs) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        } else if (id == R.id.share) {
            String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");

            shareIntent.putExtra(Intent.EXTRA_TEXT, appLink);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        else if (id == R.id.moreApps) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");
            intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        }
        else if (id == R.id.privacyPolicy) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://sites.google.com/view/sample-policy/home"));
            startActivity(intent);

        }else if (id == R.id.recommeded) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.app.picvideo.sample");
            intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        }
        else if (id == R.id.giude) {
            // Also finishes this screen, so back from the intro does not return here.
            startActivity(new Intent(this, IntroStart.class));
            finish();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {drawer.closeDrawer(GravityCompat.START);}
        else {super.onBackPressed();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NativeAdHelper adHelper=new NativeAdHelper();
        adHelper.loadNativeAd(StartActivityMain.this, R.layout.unified_sec_big);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        loadInterstitialAd();
        // The path taken when the hidden-chat card showed the ad: on close it requests the next ad
        // and opens ChatActivity with no transition animation.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                loadInterstitialAd();
                startActivity(new Intent(StartActivityMain.this, ChatActivity.class));
                overridePendingTransition(0,0);
            }
        });

        hiddenChatCard=(CardView)findViewById(R.id.hiddenChat);
        statusSaverCard=(CardView)findViewById(R.id.statusSaver);
        directChatCard=(CardView)findViewById(R.id.directChat);
        recommendedAppsCard=(CardView)findViewById(R.id.recommendedApps);
        recommendedAppsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no app can open the link, the ActivityNotFoundException is printed and the
                // tap does nothing.
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.alveza.hidden.free");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        statusSaverCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        hiddenChatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded ad is shown instead of navigating; ChatActivity is then started from
                // onAdClosed, so it opens exactly once either way.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else {
                    startActivity(new Intent(StartActivityMain.this, ChatActivity.class));
                }
            }
        });
        directChatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivityMain.this,DirectChatActivity.class));
            }
        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current state once the listener is
        // added.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Runs on every creation after all views are wired, so the permission request or the
        // listener dialog can appear straight away.
        checkPermissions();
    }
}

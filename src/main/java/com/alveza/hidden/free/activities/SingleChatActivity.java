/*
 * Shows one stored conversation, chosen by values kept in AppPreferences, and keeps it current
 * while the screen is open. onCreate opens SmsDbAdapter, marks the conversation read, registers a
 * local receiver for the "Msg" action and starts LoadMessagesTask, which queries the messages and
 * builds the ChatAdapter off the main thread and attaches it afterwards. Each broadcast whose
 * toolbar title still matches the stored chat title marks the chat read again and reloads it.
 * onDestroy queues the database close behind pending loads and unregisters the receiver. The send
 * button sends nothing: it shows a dialog that saves the position and launches another app, and
 * back shows a loaded interstitial before finishing.
 */
package com.alveza.hidden.free.activities;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alveza.hidden.free.NativeAdHelper;
import com.alveza.hidden.free.R;
import com.alveza.hidden.free.adapters.ChatAdapter;
import com.alveza.hidden.free.database.AppPreferences;
import com.alveza.hidden.free.database.SmsDbAdapter;
import com.alveza.hidden.free.data.Conversation;

import java.util.ArrayList;

public class SingleChatActivity extends AppCompatActivity implements View.OnClickListener{
    ListView messageList;
    TextView waitingText;
    EditText messageInput;
    ImageView sendButton;
    Toolbar toolbar;
    int position=0;
    AppPreferences chatPrefs;
    SmsDbAdapter chatDatabase;
    LinearLayout bottomLayout;
    ArrayList<Conversation> messages;
    ChatAdapter messageAdapter;
    InterstitialAd interstitialAd;
    /**
     * Requests a new interstitial; called once at start and again after each close, so a later
     * back press can show one.
     */
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Returns true only when the package manager has a launch intent for the package and starting
     * it does not throw ActivityNotFoundException; a package that is not installed gives a null
     * intent and false.
     */
    public boolean launchApp(Context context, String packageName) {
        PackageManager pckManager = context.getPackageManager();
        try {
            Intent intent = pckManager.getLaunchIntentForPackage(packageName);

            if (intent == null) return false;

            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
            return true;

        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
    public void showWhatsAppReminder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Just a reminder !.");
        builder.setMessage("WhatsApp does not allow reply from other apps without double check. If you reply then your friend will se the double blue ticks indicating that you are reading there message.");
        builder.setCancelable(true);
        builder.setPositiveButton("OK .Open WA", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.cancel();
                // Saves the position field to chatPrefs before the other app opens; the result of
                // launchApp is ignored, so nothing happens here when that app is missing.
                chatPrefs.setChatPosition(position);
                launchApp(SingleChatActivity.this,"com.whatsapp");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int whichButton){
                dialog.cancel();
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
    @Override
    public void onBackPressed() {
        // With no loaded ad the activity finishes at once; otherwise it finishes in the listener's
        // onAdClosed after the ad is dismissed.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else
            finish();
    }
    @Override
    public void onClick(View view) {
        // Only the send button is handled; on API 20 and below its bottom layout is hidden, so the
        // dialog can't be reached there.
        switch (view.getId()){
            case R.id.btn_SendSms:
                showWhatsAppReminder();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_chat_activity);
        NativeAdHelper helper=new NativeAdHelper();
        helper.loadNativeAd(this,R.layout.ad_unified_small);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        requestAd();
        // When the ad is closed this requests the next one and then finishes, which completes the
        // back press that showed the ad.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestAd();
                finish();
            }
        });
        messageList=(ListView)findViewById(R.id.lv_chating);
        sendButton=(ImageView)findViewById(R.id.btn_SendSms);
        bottomLayout=(LinearLayout)findViewById(R.id.bottomlayout);
        messageInput=(EditText)findViewById(R.id.edit_Emojicon);
        waitingText=(TextView)findViewById(R.id.tv_wait);
        chatPrefs=new AppPreferences(this);
        chatDatabase=new SmsDbAdapter(this);
        // Opened here and closed in onDestroy, behind the loads. The receiver calls open again
        // before each use.
        chatDatabase.open();
        sendButton.setOnClickListener(this);
        if(Build.VERSION.SDK_INT <= 20){
            bottomLayout.setVisibility(View.GONE);
        }
        // getChatTitle is the key of this conversation. The same value is the toolbar title,
        // and the receiver compares the title against it, so the two must stay in step.
        chatDatabase.markNewsRead(chatPrefs.getChatTitle());
        // Registered before the first load and unregistered in onDestroy, so broadcasts only reach
        // this screen while it exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,new IntentFilter("Msg"));
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(chatPrefs.getChatTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        new LoadMessagesTask().execute();
    }

    @Override
    protected void onDestroy() {
        try {
            if (chatDatabase != null) {
                // Queued on the serial executor behind the load tasks, so no running query
                // has the database closed under it.
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        chatDatabase.close();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast for any other conversation fails this check and causes no reload; an
                // exception anywhere in this block is printed and does not stop the notification
                // cancel below.
                if(toolbar!=null&&toolbar.getTitle().equals(chatPrefs.getChatTitle())){
                    chatDatabase.open();
                    chatDatabase.markNewsRead(chatPrefs.getChatTitle());
                    if (toolbar != null) {toolbar.setTitle(chatPrefs.getChatTitle());}
                    // On the serial executor, as the first load, so the loads finish in order
                    // and the newest result is shown last.
                    new LoadMessagesTask().execute();
                }
            } catch (Exception e) {e.printStackTrace();}
            // Cancels notification id 0 on every broadcast, whether or not the conversation
            // matched.
            try {((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);}catch (Exception e){e.printStackTrace();}
        }
    };
    /**
     * Each run replaces the messages and messageAdapter fields with a fresh query by the stored
     * chat number and name; the adapter is built in the background and attached only in
     * onPostExecute.
     */
    public class LoadMessagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            messages =new ArrayList<>(chatDatabase.findSms(chatPrefs.getChatNumber(), chatPrefs.getChatName()));
            messageAdapter = new ChatAdapter(SingleChatActivity.this, messages);
            return null;
        }
        @Override
        protected void onPreExecute() {
            // Shows the waiting text before every load, including reloads started by broadcasts;
            // onPostExecute hides it again.
            waitingText.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            waitingText.setVisibility(View.GONE);
            // Setting a new adapter swaps the whole list for the latest query result.
            messageList.setAdapter(messageAdapter);
        }
    }
}

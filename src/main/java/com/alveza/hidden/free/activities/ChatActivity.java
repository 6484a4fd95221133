/*
 * Lists stored conversations from SmsDbAdapter in reverse title order and lets the user open one,
 * delete one, or delete everything. onCreate opens the database and loads a banner ad. onResume
 * registers for local "Msg" broadcasts and reloads the list, and onPause unregisters, so
 * broadcasts only trigger reloads while the screen is in front. Every LoadConversationsTask
 * replaces the shared conversations field in the background, and the UI-thread handlers then index
 * it by row position. Opening or deleting a conversation first writes its fields into
 * AppPreferences; clearMessageRecords reads them back, and the selection is recorded before
 * SingleChatActivity is started.
 */
package com.alveza.hidden.free.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alveza.hidden.free.R;
import com.alveza.hidden.free.adapters.ConversationAdapter;
import com.alveza.hidden.free.data.Conversation;
import com.alveza.hidden.free.database.AppPreferences;
import com.alveza.hidden.free.database.SmsDbAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChatActivity extends AppCompatActivity {
    /**
     * Opened in onCreate before any task can use it, and opened again after a delete-all.
     */
    SmsDbAdapter database;
    /**
     * Each load swaps in a new list rather than editing this one. The adapter, the click handlers
     * and DeleteConversationTask all read whichever list is current.
     */
    ArrayList<Conversation> conversations;
    ConversationAdapter conversationAdapter;
    AppPreferences messageStore;
    ListView conversationList;
    ProgressBar progressBar;
    TextView emptyText;
    AdView adView;

    /**
     * The title is written to the name, title and number settings alike. The id is stored as text,
     * so id 7 is saved as "7".
     */
    public void selectConversation(int position) {
        messageStore.setChatName(conversations.get(position).getTitle());
        messageStore.setChatTitle(conversations.get(position).getTitle());
        messageStore.setChatNumber(conversations.get(position).getTitle());
        messageStore.setChatId(String.valueOf(conversations.get(position).getId()));
    }

    /**
     * Runs on the thread pool, so it can overlap a reload on the serial executor.
     */
    public void openChat(int position) {
        new OpenChatTask(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs after every load and after each single delete. The listeners are attached again each
     * time, and the empty message shows only for zero rows.
     */
    public void updateList() {
        if (conversations.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No message received.");
        } else {
            emptyText.setVisibility(View.GONE);
        }
        conversationList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taken now: a reload while the dialog is open may move the row to another position.
                final Conversation chosen = conversations.get(position);
                final AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                builder.setMessage("Are you sure you want to delete this Conversation?");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // These two settings are what clearMessageRecords reads, so they
                                // must be written before the task starts.
                                messageStore.setChatName(chosen.getTitle());
                                messageStore.setChatNumber(chosen.getText());
                                // Passing the title lets onPostExecute find the row again even if
                                // the list has been reloaded in the meantime.
                                new DeleteConversationTask(chosen.getTitle()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                dialog.cancel();
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return true;
            }
        });

        conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (messageStore == null) {
                    // Ensures selectConversation has a store to write into.
                    messageStore = new AppPreferences(ChatActivity.this);
                }
                openChat(position);
            }
        });
    }

    /**
     * Finds every stored message that matches the saved number and name and deletes each one by
     * id. If nothing matches, nothing is deleted. This runs on DeleteConversationTask's background
     * thread.
     */
    public void clearMessageRecords() {
        ArrayList<Conversation> messages = new ArrayList<Conversation>(database.findSms(messageStore.getChatNumber(), messageStore.getChatName()));
        for (int j = 0; j < messages.size(); j++) {
            database.deleteSms(String.valueOf(messages.get(j).getId()));
        }
    }

    public void confirmDeleteAll() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("All conversation data from this app will be deleted. you sure want to continue?");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // open() follows destroy() so that the reload started on the next line can
                        // query the same adapter.
                        database.destroy();
                        database.open();
                        new LoadConversationsTask().execute();
                        Toast.makeText(getApplicationContext(), "All conversation deleted succesfully .", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        conversationList = (ListView) findViewById(R.id.lv_converssation);
        progressBar = (ProgressBar) findViewById(R.id.pb_chck);
        emptyText = (TextView) findViewById(R.id.txt_waiting);

        database = new SmsDbAdapter(this);
        database.open();

        adView = (AdView) findViewById(R.id.adViewB);
        AdRequest adRequestB = new AdRequest.Builder().build();
        adView.loadAd(adRequestB);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });

        messageStore = new AppPreferences(ChatActivity.this);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                // The settings item is consumed and does nothing.
                return true;
            case R.id.action_delete:
                // The confirmation dialog appears only when at least one conversation is listed.
                if (conversations.size() == 0) {
                    Toast.makeText(this, "No converstion found .", Toast.LENGTH_SHORT).show();
                } else {
                    confirmDeleteAll();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Raw Comparator that casts to Conversation. It compares b's title (the conversation's name)
     * with a's, so names sort in reverse, case-sensitive order: "Bob" comes before "Alice".
     */
    public class ConversationNameComparator implements Comparator {

        public int compareByName(Conversation a, Conversation b) {
            return b.getTitle().compareTo(a.getTitle());
        }

        @Override
        public int compare(final Object o1, final Object o2) {
            return compareByName((Conversation) o1, (Conversation) o2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
    }

    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast starts a full reload rather than adding a single item. Loads run on
            // the serial executor, one at a time.
            new LoadConversationsTask().execute();
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver,
                new IntentFilter("Msg"));
        // Reloads on every resume so that changes made on other screens appear.
        new LoadConversationsTask().execute();
    }

    private class OpenChatTask extends AsyncTask<Void, Void, Void> {
        int position;

        public OpenChatTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Only stores the selection in preferences. An exception here, such as a position
                // gone after a reload, is printed, and onPostExecute still runs.
                selectConversation(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Starts regardless of whether the selection was stored.
            startActivity(new Intent(ChatActivity.this, SingleChatActivity.class));
        }
    }

    private class DeleteConversationTask extends AsyncTask<Void, Void, Void> {
        String title;

        public DeleteConversationTask(String title) {
            this.title = title;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A failure here is printed, and the row removal in onPostExecute is still
                // attempted.
                clearMessageRecords();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The list may have been reloaded and re-sorted while the task ran, so the row is found
            // again by its title. A title no longer listed gives a toast and removes nothing.
            int position = conversations.size();
            // The loop has no break, so with duplicate titles the last match wins. For example,
            // titles Bob, Ann, Bob searched for "Bob" give position 2.
            for (int i = 0; i < conversations.size(); i++) {
                if (conversations.get(i).getTitle().equals(title)) {
                    position = i;
                }
            }
            // If position still equals the size, no row matched.
            if (conversations.size() > position) {
                // Removes the conversation entry by title and drops the row from memory instead of
                // reloading the whole list.
                database.deleteNews(conversations.get(position).getTitle());
                conversations.remove(position);
                updateList();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! there is some problem.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class LoadConversationsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Loads and sorts off the UI thread. Loads started with execute() run one at a time.
            conversations = new ArrayList<>(database.getAllNews());
            Collections.sort(conversations, new ConversationNameComparator());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Each load builds a new adapter over the new list.
            conversationAdapter = new ConversationAdapter(ChatActivity.this, conversations);
            conversationList.setAdapter(conversationAdapter);
            updateList();
            super.onPostExecute(result);
        }
    }
}

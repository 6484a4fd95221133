/*
 * Drives NotificationService by handing it built StatusBarNotification objects, then checks the
 * results. It checks the SmsDbAdapter store, the Msg local broadcasts, the service's own
 * notification, and the ChatActivity and SingleChatActivity lists that read that store. setUp
 * resets the shared host state through Support before it creates the service and registers a
 * receiver that counts Msg broadcasts. A post stores its message at once, but broadcast delivery
 * and screen reloads wait on the main looper. Each test therefore calls Support.idle before it
 * reads a list or the counter. Some tests call the store directly to pin down its matching, photo
 * and read-flag rules.
 */
package com.alveza.hidden.free;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alveza.hidden.free.activities.ChatActivity;
import com.alveza.hidden.free.activities.SingleChatActivity;
import com.alveza.hidden.free.data.Conversation;
import com.alveza.hidden.free.database.AppPreferences;
import com.alveza.hidden.free.database.SmsDbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 7: keeping WhatsApp messages, the conversations and one conversation; the store's rules. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The Robolectric application, used as the context for the builders, every SmsDbAdapter and
     * AppPreferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationService service;
    /**
     * Counts Msg broadcasts seen by the receiver registered in setUp. JUnit builds a new instance
     * for each test, so the count starts at 0.
     */
    private int broadcasts;

    @Before
    public void setUp() throws Exception {
        // Must come before the registration below. reset clears LocalBroadcastManager's singleton,
        // so a receiver registered earlier would sit on the discarded instance and never hear this
        // test's broadcasts.
        Support.reset();
        service = Robolectric.buildService(NotificationService.class).create().get();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("Msg"));
    }

    /**
     * Builds a notification in group "g", flagged as the group summary or not. It wraps it with id
     * 1 under the given package and calls the service directly, as the system would on a new
     * notification.
     */
    private void post(String packageName, String title, String text, boolean summary) {
        Notification notification = new Notification.Builder(app, "c").setSmallIcon(R.drawable.chat_icon)
                .setContentTitle(title).setContentText(text).setGroup("g").setGroupSummary(summary).build();
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    /**
     * Reads back what the service itself has posted, as recorded by Robolectric's
     * NotificationManager.
     */
    private StatusBarNotification[] notifications() {
        return ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    /**
     * Conversation titles in adapter order, so tests can assert the list's sort order as one
     * array.
     */
    private static String[] titles(ListView list) {
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((Conversation) list.getAdapter().getItem(i)).getTitle();
        }
        return titles;
    }

    private static ListView conversations(ChatActivity chat) {
        return chat.findViewById(R.id.lv_converssation);
    }

    /**
     * Clicks a button of the newest dialog, whether it is a framework or support-library
     * AlertDialog. It then idles so that work posted by the click finishes before the caller
     * asserts.
     */
    private static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        }
        Support.idle();
    }

    @Test
    public void whatsAppMessagesBecomeConversationsThatOpenWithTheirMessages() {
        post("com.whatsapp", "Alice", "Hi there", false);
        post("com.whatsapp", "Alice", "Photo from me", false);
        post("com.whatsapp", "Bob", "Hello", false);
        Support.idle();
        // One Msg broadcast per kept message: three posts give 3.
        assertEquals(3, broadcasts);
        // Three posts leave the service's own notification with id 0, and it carries only the
        // newest text, Bob's "Hello".
        StatusBarNotification own = notifications()[0];
        assertEquals(0, own.getId());
        assertEquals("Hello", own.getNotification().extras.getString(Notification.EXTRA_TEXT));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        Support.idle();
        // Newest conversation first: Bob wrote after Alice, so Bob is at position 0 and Alice at
        // 1.
        assertArrayEquals(new String[]{"Bob", "Alice"}, titles(conversations(chat)));

        // Position 1 is Alice. The intent the click starts is then used to build
        // SingleChatActivity, so that screen opens on her conversation.
        shadowOf(conversations(chat)).performItemClick(1);
        Support.idle();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), open.getComponent().getClassName());
        SingleChatActivity single = Robolectric.buildActivity(SingleChatActivity.class, open).setup().get();
        Support.idle();
        ListView messages = single.findViewById(R.id.lv_chating);
        // Both of Alice's messages are listed, oldest first. The round badge shows the first
        // letter of her name, "A".
        assertEquals(2, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("A", ((TextView) row.findViewById(R.id.circleName)).getText().toString());
        assertEquals("Hi there", ((TextView) row.findViewById(R.id.tv_smsText)).getText().toString());
        // The time text begins with today's date as dd/MM/yy, which is exactly 8 characters, so
        // only that prefix is compared.
        assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date()),
                ((TextView) row.findViewById(R.id.tv_smsTime)).getText().toString().substring(0, 8));
    }

    @Test
    public void otherAppsAndGroupSummariesAreNotKept() {
        post("com.example.chat", "Carol", "Hi", false);
        post("com.whatsapp", "2 new messages", "Alice: hi", true);
        Support.idle();
        // A post from another package and a group summary from the com.whatsapp package are both
        // dropped: no broadcast, no conversation, no message.
        assertEquals(0, broadcasts);
        assertTrue(new SmsDbAdapter(app).getAllNews().isEmpty());
        // findSms matches on number or name (see messagesAreFoundByNumberOrByName), so this one
        // call covers both titles that would have been senders.
        assertTrue(new SmsDbAdapter(app).findSms("Carol", "2 new messages").isEmpty());
    }

    @Test
    public void aConversationKeepsItsPhotoAndItsUnreadFlagFollowsNewMessages() {
        SmsDbAdapter database = new SmsDbAdapter(app).open();
        byte[] photo = {1, 2, 3};
        // Photo rule as asserted below. After the insert with {1,2,3}, a null photo with true and
        // {9} with false both leave {1,2,3}. Only {9} with true replaces it. The text always
        // becomes the newest.
        database.insertNews("first", "Alice", 1, "10:00", "i", photo);
        database.updateNews("second", "Alice", 1, "10:01", "i", null, true);
        database.updateNews("third", "Alice", 1, "10:02", "i", new byte[]{9}, false);
        Conversation alice = database.getAllNews().get(0);
        assertEquals("third", alice.getText());
        assertArrayEquals(photo, alice.getPhoto());
        database.updateNews("fourth", "Alice", 1, "10:03", "i", new byte[]{9}, true);
        assertArrayEquals(new byte[]{9}, database.getAllNews().get(0).getPhoto());

        // Marking read stores isRead as the string "0".
        database.markNewsRead("Alice");
        assertEquals("0", database.getAllNews().get(0).getIsRead());
        AppPreferences prefs = new AppPreferences(app);
        // A new message to a read conversation sets the preferences' read flag to 1. Marking it
        // read again brings the flag back to 0.
        database.updateNews("fifth", "Alice", 1, "10:04", "i", null, true);
        assertEquals(1, prefs.getReadFlag());
        database.markNewsRead("Alice");
        assertTrue(database.findNewsByNumber("Alice"));
        assertEquals(0, prefs.getReadFlag());
        // findNewsByNumber is false for a sender with no conversation.
        assertEquals(false, database.findNewsByNumber("Bob"));
    }

    @Test
    public void messagesAreFoundByNumberOrByName() {
        SmsDbAdapter database = new SmsDbAdapter(app).open();
        // Arguments are text, number, sortable timestamp, shown time, direction "i" and name.
        // Message "two" has number "Alice" and name "Alice".
        database.insertSms("one", "+4411", "2026 01 01, 10:00:00", "10:00", "i", "Alice");
        database.insertSms("two", "Alice", "2026 01 01, 10:01:00", "10:01", "i", "Alice");
        database.insertSms("three", "Bob", "2026 01 01, 10:02:00", "10:02", "i", "Bob");
        // Worked case: by number "+4411" matches "one", and by name "Alice" matches "one" and
        // "two", giving 2 distinct messages. A null name leaves only the number match (1). A null
        // number leaves only the name match (2).
        assertEquals(2, database.findSms("+4411", "Alice").size());
        assertEquals(1, database.findSms("+4411", null).size());
        assertEquals(2, database.findSms(null, "Alice").size());
        assertEquals(0, database.findSms("Carol", "Carol").size());
        // deleteSms takes the id as a string and returns the number of rows removed, here 1.
        assertEquals(1, database.deleteSms(String.valueOf(database.findSms("Bob", "Bob").get(0).getId())));
        assertEquals(0, database.findSms("Bob", "Bob").size());
    }

    @Test
    public void conversationsReloadOnMsgAndDeleteOneOrAll() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        Support.idle();
        // Empty state before any message arrives.
        assertEquals("No message received.", ((TextView) chat.findViewById(R.id.txt_waiting)).getText().toString());
        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        // With no conversations, the delete action only toasts and opens no dialog.
        menu.performIdentifierAction(R.id.action_delete, 0);
        assertEquals("No converstion found .", ShadowToast.getTextOfLatestToast());

        post("com.whatsapp", "Alice", "Hi", false);
        post("com.whatsapp", "Bob", "Hello", false);
        Support.idle();
        // The screen is already open, so the Msg broadcasts alone make it reload with both
        // conversations, newest first.
        assertArrayEquals(new String[]{"Bob", "Alice"}, titles(conversations(chat)));
        assertEquals(View.GONE, chat.findViewById(R.id.txt_waiting).getVisibility());

        // A long-press on position 0, Bob, then confirm removes his conversation and all his
        // messages, leaving Alice.
        conversations(chat).getOnItemLongClickListener().onItemLongClick(conversations(chat), null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{"Alice"}, titles(conversations(chat)));
        assertTrue(new SmsDbAdapter(app).findSms("Bob", "Bob").isEmpty());
        assertEquals(1, new SmsDbAdapter(app).getAllNews().size());

        // Delete-all with confirm empties the list and the store and brings back the waiting text.
        menu.performIdentifierAction(R.id.action_delete, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("All conversation deleted succesfully .", ShadowToast.getTextOfLatestToast());
        assertEquals(0, conversations(chat).getAdapter().getCount());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.txt_waiting).getVisibility());
        assertEquals("No message received.", ((TextView) chat.findViewById(R.id.txt_waiting)).getText().toString());

        post("com.whatsapp", "Carol", "Hey", false);
        Support.idle();
        // A conversation that arrives after delete-all can still be long-pressed and deleted.
        conversations(chat).getOnItemLongClickListener().onItemLongClick(conversations(chat), null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, conversations(chat).getAdapter().getCount());
        assertTrue(new SmsDbAdapter(app).getAllNews().isEmpty());
    }

    @Test
    public void aDeleteThatAReloadOvertakesRemovesTheChosenConversation() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        post("com.whatsapp", "Alice", "Hi", false);
        post("com.whatsapp", "Bob", "Hello", false);
        Support.idle();
        ArrayList<Runnable> tasks = new ArrayList<>();
        // Until the next test's reset, AsyncTasks queue here instead of running. tasks[0] is the
        // delete chosen below, and tasks[1] is the reload caused by Carol's Msg broadcast.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        conversations(chat).getOnItemLongClickListener().onItemLongClick(conversations(chat), null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        post("com.whatsapp", "Carol", "Hey", false);
        Support.idle();
        // The reload runs first and still sees Bob, so the list is Carol, Bob, Alice.
        tasks.get(1).run();
        Support.idle();
        assertArrayEquals(new String[]{"Carol", "Bob", "Alice"}, titles(conversations(chat)));
        // The delete then runs. It removes Bob, the conversation picked at long-press, not Carol,
        // who now holds position 0.
        tasks.get(0).run();
        Support.idle();
        assertArrayEquals(new String[]{"Carol", "Alice"}, titles(conversations(chat)));
        assertTrue(new SmsDbAdapter(app).findSms("Bob", "Bob").isEmpty());
        assertEquals(2, new SmsDbAdapter(app).getAllNews().size());
    }

    @Test
    public void oneConversationIsMarkedReadReloadsAndItsSendButtonOpensWhatsApp() {
        post("com.whatsapp", "Alice", "Hi", false);
        AppPreferences prefs = new AppPreferences(app);
        // These preferences choose the conversation SingleChatActivity shows when it is started
        // without an intent of its own.
        prefs.setChatName("Alice");
        prefs.setChatTitle("Alice");
        prefs.setChatNumber("Alice");
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Registers a launchable activity in the com.whatsapp package so the send button has
        // something to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);

        SingleChatActivity single = Robolectric.buildActivity(SingleChatActivity.class).setup().get();
        Support.idle();
        // Opening the conversation marks it read.
        assertEquals("0", new SmsDbAdapter(app).getAllNews().get(0).getIsRead());
        ListView messages = single.findViewById(R.id.lv_chating);
        assertEquals(1, messages.getAdapter().getCount());
        // An outgoing ("o") message stored directly, then a new incoming post. Both appear while
        // the screen is open, for 3 rows.
        new SmsDbAdapter(app).open().insertSms("Sure", "Alice", "2026 01 02, 10:03:04", "10:03", "o", "Alice");
        post("com.whatsapp", "Alice", "Are you there?", false);
        Support.idle();
        assertEquals(3, messages.getAdapter().getCount());
        View sent = messages.getAdapter().getView(1, null, messages);
        // Row 1 is the sent message. Its stored year-month-day timestamp is shown as day month
        // year followed by the time.
        assertEquals("02 01 2026 10:03:04", ((TextView) sent.findViewById(R.id.tv_smsTime)).getText().toString());
        // A message arriving while the conversation is open keeps it read, and no service
        // notification remains.
        assertEquals("0", new SmsDbAdapter(app).getAllNews().get(0).getIsRead());
        assertEquals(0, notifications().length);

        single.findViewById(R.id.btn_SendSms).performClick();
        // The send button asks for confirmation and then starts an activity in the com.whatsapp
        // package.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.whatsapp", shadowOf(single).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aConversationsPhotoIsItsLargeIcon() {
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Notification notification = new Notification.Builder(app, "c").setSmallIcon(R.drawable.chat_icon)
                .setContentTitle("Alice").setContentText("Hi").setLargeIcon(icon).build();
        // No Support.idle follows, so the service stores a conversation and its messages during
        // the call itself.
        service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        ArrayList<Conversation> news = new SmsDbAdapter(app).getAllNews();
        // A large icon on the notification becomes the conversation's photo but is not stored on
        // the message.
        assertNotNull(news.get(0).getPhoto());
        assertNull(new SmsDbAdapter(app).findSms("Alice", "Alice").get(0).getPhoto());
    }
}

package com.alveza.hidden.free;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.alveza.hidden.free.activities.ChatActivity;
import com.alveza.hidden.free.database.SmsDbAdapter;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps each WhatsApp message notification as a message and as its conversation (unread), then
 * posts the app's own notification (id 0) and sends the local "Msg" broadcast.
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        // A group summary stands for the messages that come as their own notifications.
        if (!"com.whatsapp".equals(sbn.getPackageName())
                || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        Bundle extras = NotificationCompat.getExtras(notification);
        String title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
        String text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
        Date posted = new Date(sbn.getPostTime());
        String date = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").format(posted);
        String time = new SimpleDateFormat("HH:mm").format(posted);
        byte[] photo = largeIcon(notification);

        SmsDbAdapter database = new SmsDbAdapter(this).open();
        // Number and name are both the title: conversations are found by either.
        database.insertSms(text, title, date, time, "i", title);
        if (database.findNewsByNumber(title)) {
            database.updateNews(text, title, 1, time, "i", photo, true);
        } else {
            database.insertNews(text, title, 1, time, "i", photo);
        }
        database.close();

        notifyMessage(title, text);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Msg"));
    }

    private byte[] largeIcon(Notification notification) {
        Bitmap bitmap = notification.largeIcon;
        if (bitmap == null && Build.VERSION.SDK_INT >= 23 && notification.getLargeIcon() != null) {
            bitmap = ((BitmapDrawable) notification.getLargeIcon().loadDrawable(this)).getBitmap();
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    private void notifyMessage(String title, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("messages",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, ChatActivity.class), 0);
        Notification own = new NotificationCompat.Builder(this, "messages")
                .setSmallIcon(R.drawable.chat_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        manager.notify(0, own);
    }
}

package com.alveza.hidden.free.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static Context appContext;
    public static SharedPreferences prefs;
    /**
     * Private mode keeps the file readable only by this app.
     */
    public static int prefsMode = Context.MODE_PRIVATE;
    private static SharedPreferences.Editor editor;

    // Property name
    public static String chatPositionKey = "charg_optios";
    public static String catIdKey = "cat_id";
    public static String catPositionKey = "cat_position";
    public static String catNameKey = "cat_name";
    public static String monitorStatusKey = "monitorstatus";
    public static String notiStatusKey = "notistatus";
    public static String readFlagKey = "select";
    public static String taskIdKey = "task_id";
    public static String taskDataKey = "task_data";
    public static String taskTimeKey = "task_time";
    public static String taskDateKey = "task_date";
    public static String uriKey = "uri";
    public static String tuneUriKey = "tuneuri";
    public static String alarmOptKey = "alarmopt";
    public static String notiInKey = "notiin";
    public static String appPkgKey = "apppkg";
    public static String appNotiNameKey = "appnotiname";
    public static String lastBatteryVideoKey = "lastbatteryvideo";
    public static String chatNumberKey = "batteryvideo";
    public static String batteryMusicKey = "batterymusic";
    public static String chatIdKey = "batterynetwork";
    public static String chatNameKey = "batterysms";
    public static String chatTitleKey = "batterystandby";
    public static String chargeStatusKey = "chargestatus";
    public static String batteryHourKey = "batteryhour";
    public static String chargeServiceStatusKey = "chargeservicestatus";
    public static String chargeStatusSecondKey = "chargestatus_scnd";
    public static String chargeServiceStatusSecondKey = "chargeservicestatus_scnd";
    public static String showDialogAgainKey = "show_dialog_again";
    public static String notiAdClickKey = "noti_ad_click";

    // Constructor
    @SuppressLint("CommitPrefEdits")
    public AppPreferences(Context context) {
        // Static, so creating a new instance with another context changes it for all existing
        // instances too.
        appContext = context;

        if (appContext != null)// get the data from shared preferences
            prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);

        editor = prefs.edit();
    }

    public String getChatTitle() {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        // Returns null until setChatTitle has stored a value; getChatName and getChatNumber behave
        // the same way for their keys.
        return prefs.getString(chatTitleKey, null);
    }

    public void setReadFlag(int val) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(readFlagKey, val);
        editor.commit();// to commit the content
    }

    public void setChatTitle(String val) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(chatTitleKey, val);
        editor.apply();
    }

    public String getChatName() {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        return prefs.getString(chatNameKey, null);
    }

    public void setChatPosition(int val) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(chatPositionKey, val);
        editor.apply();
    }

    public void setChatName(String val) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(chatNameKey, val);
        editor.apply();
    }

    public String getBatteryMusic() {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        // Unlike the chat getters, which default to null, this one never returns null when nothing
        // is stored.
        return prefs.getString(batteryMusicKey, "as");
    }

    public void setChatId(String val) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(chatIdKey, val);
        editor.commit();// to commit the content
    }

    public String getChatNumber() {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        return prefs.getString(chatNumberKey, null);
    }

    public void setBatteryMusic(String val) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(batteryMusicKey, val);
        editor.commit();// to commit the content
    }

    public String getLastBatteryVideo() {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        // Kept as a string with a string default, so callers needing a number have to parse it.
        return prefs.getString(lastBatteryVideoKey, "12");
    }

    public void setChatNumber(String val) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(chatNumberKey, val);
        editor.commit();// to commit the content
    }

    /**
     * Defaults to 0 until setReadFlag stores a value. SmsDbAdapter keeps this in step with the news
     * read flag.
     */
    public int getReadFlag() {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        return prefs.getInt(readFlagKey, 0);
    }

    public void setLastBatteryVideo(String val) {
        prefs = appContext.getSharedPreferences("TodoPrefrences", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(lastBatteryVideoKey, val);
        editor.commit();// to commit the content
    }
}

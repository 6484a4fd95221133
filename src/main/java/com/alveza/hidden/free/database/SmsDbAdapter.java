/*
 * Stores messages in two tables of the nolastseen.db SQLite database: a message log keyed by an
 * autoincrement id, and a news table whose rows are updated, looked up and deleted by phone
 * number. Callers must call open() before the insert, update, delete and findNewsByNumber methods,
 * which use the database field directly, while findSms and getAllNews take a readable handle from
 * the helper themselves. News updates, mark-read calls and lookups also copy a read state into
 * AppPreferences, so the stored read flag follows the last news row touched.
 */
package com.alveza.hidden.free.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alveza.hidden.free.data.Conversation;

import java.util.ArrayList;

public class SmsDbAdapter {
   AppPreferences prefs;
   private final Context context;
   private DatabaseHelper helper;
   public SQLiteDatabase database;

    public static String smsTable = "sendsms";
    /**
     * Run by DatabaseHelper.onCreate; since the helper opens at version 1, a change here reaches
     * only databases created afresh.
     */
    static final String createSmsTableSql = "create table " + smsTable
            + "( sendingid integer primary key autoincrement,"
            + "sendingtext  text," + "sendingdate text,"
            + "sendingtime text," + "taskstate text,"
            + "sendingnumber text," + "sendinginout text,"
            + "sendingname text)"
            + "; ";

    public static String newsTable = "Newsms";
    /**
     * Newingisread is declared text while insertNews and updateNews put an int, so SQLite stores
     * it as text; getAllNews reads it back as a string and findNewsByNumber as an int.
     */
    static final String createNewsTableSql = "create table " + newsTable + "("
            + " Newingid integer primary key autoincrement,"
            + "Newingtext  text," + "Newingisread text,"
            + "Newingtime text," + "taskstate text,"
            + "Newingnumber text," + "Newinginout text,"
            + "Newingphoto BLOB)" + "; ";


  public SmsDbAdapter(Context newContext) {
    context = newContext;
    // destroy() deletes this same file name, so the two must be kept in step.
    helper = new DatabaseHelper(context, "nolastseen.db", null, 1);
        prefs = new AppPreferences(newContext);
  }

  public int deleteSms(String id) {
    // Returns the number of rows removed, 0 when no id matches.
    return database.delete(smsTable, "sendingid=?", new String[] { id });
  }

  /**
   * A second call keeps the existing handle while it is open; after close() or destroy() it opens a
   * new one.
   */
  public SmsDbAdapter open() {
    if (database == null || !database.isOpen()) {
      database = helper.getWritableDatabase();
    }
    return this;
  }

  public ArrayList<Conversation> findSms(String number, String name) {

    SQLiteDatabase si = null;
    ArrayList<Conversation> conversations = new ArrayList<Conversation>();
    Conversation conversation;

    try {
      // The helper caches its database, so this handle isn't closed here; closing it would also
      // close the one held in database.
      si = helper.getReadableDatabase();

      String queryString = "select * from " + smsTable
        + " where sendingnumber = ? OR sendingname = ?";
      // String.valueOf turns a null number or name into the text "null", so a null argument
      // matches only rows holding that text instead of failing to bind.
      Cursor cursor = si.rawQuery(queryString,
        new String[] { String.valueOf(number), String.valueOf(name) });
      // An empty result skips the loop and an empty list is returned.
      if (cursor.moveToFirst()) {
        do {
          conversation = new Conversation();
          int id = cursor.getInt(cursor.getColumnIndex("sendingid"));
          String text = cursor.getString(cursor
            .getColumnIndex("sendingtext"));
          String sendingNumber = cursor.getString(cursor
            .getColumnIndex("sendingnumber"));
          String time = cursor.getString(cursor
            .getColumnIndex("sendingtime"));
          String date = cursor.getString(cursor.getColumnIndex("sendingdate"));
          String inOut = cursor.getString(cursor.getColumnIndex("sendinginout"));
          String sendingName = cursor.getString(cursor.getColumnIndex("sendingname"));

          conversation.setId(id);
          conversation.setText(text);
          conversation.setNumber(sendingNumber);
          conversation.setTime(time);
          conversation.setDate(date);
          conversation.setInOut((inOut));
          conversation.setName(sendingName);
          conversations.add(conversation);
        } while (cursor.moveToNext());
      }
      cursor.close();
    } catch (SQLiteException e) {
    }
    // A SQLiteException is swallowed, so callers get whatever rows were read before it, possibly
    // none.
    return conversations;
  }

  public void insertNews(String text, String number, int isRead, String time,
    String inOut, byte[] photo) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("Newingtext", text);
    initialValues.put("Newingnumber", number);
    // A null photo is stored as SQL NULL.
    initialValues.put("Newingisread", isRead);
    initialValues.put("Newingtime", time);
    initialValues.put("Newinginout", inOut);
    initialValues.put("Newingphoto", photo);
    // Nothing here prevents a second row for the same number; updateNews, markNewsRead and
    // deleteNews then change all of them, while findNewsByNumber reads only the first.
    database.insert(newsTable, null, initialValues);
  }

    public void updateNews(String text, String number, int isRead, String time,
                           String inOut, byte[] photo, boolean isNew) {
        ContentValues args = new ContentValues();
        args.put("Newingtext", text);
        // The stored photo is replaced only when isNew is true and a photo is given; otherwise the
        // old one stays.
        if (isNew && photo != null)
            args.put("Newingphoto", photo);
        args.put("Newingisread", isRead);
        args.put("Newingtime", time);
        args.put("Newinginout", inOut);

        database.update(newsTable, args, "Newingnumber = ?",
                new String[]{number});
        // Runs whether or not any row matched, so the read flag changes even for a number not in
        // the table.
        prefs.setReadFlag(isRead);

    }

  public void insertSms(String text, String number, String date, String time,
    String inOut, String name) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("sendingtext", text);
    initialValues.put("sendingnumber", number);
    initialValues.put("sendingdate", date);
    initialValues.put("sendingtime", time);
    initialValues.put("sendinginout", inOut);
    initialValues.put("sendingname", name);
    database.insert(smsTable, null, initialValues);
  }

  public int deleteNews(String number) {
    return database.delete(newsTable, "Newingnumber=?",
      new String[] { number });
  }

  public void close() {
    // Closes the shared handle; open() must be called again before the write methods.
    database.close();
  }

  public Boolean findNewsByNumber(String number) {
    Cursor c = database.query(newsTable, null, " Newingnumber=?",
      new String[] { number }, null, null, null);

    if (c.getCount() < 1) // number not stored yet
    {
      c.close();
      return false;
    }
    // Only the first matching row's read state is copied to preferences.
    c.moveToFirst();
    int isread = c.getInt(c.getColumnIndex("Newingisread"));
    prefs.setReadFlag(isread);
    c.close();
    return true;
  }

    public ArrayList<Conversation> getAllNews() {

        SQLiteDatabase si = null;
        ArrayList<Conversation> conversations = new ArrayList<Conversation>();
        Conversation conversation;

        try {
            si = helper.getReadableDatabase();

            String queryString = "select * from " + newsTable;
            Cursor cursor = si.rawQuery(queryString, null);
            if (cursor.moveToFirst()) {
                do {
                    conversation = new Conversation();
                    int id = cursor
                            .getInt(cursor.getColumnIndex("Newingid"));
                    String text = cursor.getString(cursor
                            .getColumnIndex("Newingtext"));
                    String number = cursor.getString(cursor
                            .getColumnIndex("Newingnumber"));
                    String time = cursor.getString(cursor
                            .getColumnIndex("Newingtime"));
                    String isread = cursor.getString(cursor
                            .getColumnIndex("Newingisread"));
                    String inout = cursor.getString(cursor
                            .getColumnIndex("Newinginout"));

                    byte[] photo = cursor.getBlob(cursor
                            .getColumnIndex("Newingphoto"));
                    conversation.setId(id);
                    conversation.setText(text);
                    conversation.setNumber(number);
                    conversation.setTime(time);
                    conversation.setIsRead(isread);
                    conversation.setInOut((inout));
                    conversation.setPhoto(photo);
                    conversations.add(conversation);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return conversations;
    }

  public void destroy() {
    // After the file is deleted, a later open() makes a fresh file and recreates empty tables
    // through DatabaseHelper.onCreate.
    if (database.isOpen())
      database.close();
    context.deleteDatabase("nolastseen.db");
  }

    public void markNewsRead(String number) {

        ContentValues args = new ContentValues();
        // 0 is the value this method writes for a read row, which is also getReadFlag's default.
        args.put("Newingisread", 0);

        database.update(newsTable, args, "Newingnumber = ?",
                new String[]{number});

        prefs.setReadFlag(0);

    }

}

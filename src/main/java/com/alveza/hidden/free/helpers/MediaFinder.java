/*
 * Finds a file under the Media folders of external storage whose modification time, formatted to
 * the minute, equals a stamp kept in FileTypes for that kind of media. Each find method builds its
 * folder path, lists the entries while skipping hidden names and Sent, formats each entry's time
 * with formatDate and compares it to the stamp. The last entry in listing order that matches is
 * returned. Voice notes are searched one level deeper, inside the entry picked by newestFile. When
 * external storage isn't mounted, a toast is shown and "" is returned.
 */
package com.alveza.hidden.free.helpers;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.alveza.hidden.free.data.FileTypes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Looks up files under the WhatsApp/Media folders of external storage. Each search starts latestPath
 * anew, so a search with no match, or a folder that can't be read, gives "".
 */
public class MediaFinder {

  File voiceNotesDir;
  File imagesDir;
  File videoDir;
  File audioDir;
  String audioFolderName = "WhatsApp Audio";
  String voiceNotesFolderName = "WhatsApp Voice Notes";
  String imagesFolderName = "WhatsApp Images";
  String mediaFolderName = "WhatsApp/Media";
  String videoFolderName = "WhatsApp Video";
  /**
   * Holds only the result of the most recent find call, whichever method made it.
   */
  String latestPath = "";

  /**
   * Returns null for an empty or unreadable directory. A hidden first entry gives way to any other;
   * the strict comparison keeps the earlier entry when two share the same modification time.
   */
  private static File newestFile(File dir) {
    File[] files = dir.listFiles();
    if (files == null || files.length == 0) {
      return null;
    }

    File lastModifiedFile = files[0];
    Log.i("iaamina", "lastModifiedFile = " + lastModifiedFile.getName());
    for (int i = 1; i < files.length; i++) {
      if (files[i].getName().startsWith(".")) {
        continue;
      }
      if (lastModifiedFile.getName().startsWith(".") || lastModifiedFile.lastModified() < files[i].lastModified()) {
        lastModifiedFile = files[i];
      }
    }
    return lastModifiedFile;
  }

  public String findLatestVideo(Context context) {

    // Only MEDIA_MOUNTED counts, so a read-only mount also takes the toast branch.
    boolean isSDPresent = android.os.Environment.getExternalStorageState()
      .equals(android.os.Environment.MEDIA_MOUNTED);

    latestPath = "";
    if (isSDPresent) {
      videoDir = new File(Environment.getExternalStorageDirectory(),
        mediaFolderName + "/" + videoFolderName + "/");

      File list[] = videoDir.listFiles();
      for (int i = 0; list != null && i < list.length; i++) {
        if (list[i].getName().startsWith(".")) {
          continue;
        }
        // Sent is skipped by name only; other subfolders are compared by their own modification
        // time like files.
        if (list[i].getName().equals("Sent")) {
          continue;
        }
        String fileDate = formatDate(list[i].getAbsolutePath());
        // Matching is at minute precision: a file modified 59 seconds into a minute matches that
        // minute's stamp, one modified a second later needs the next minute's. If several match,
        // the last one listed wins, and listFiles gives no guaranteed order.
        if (FileTypes.videoDate.equals(fileDate)) {
          latestPath = list[i].getAbsolutePath();
        }
        Log.i("iaamin ", "video list[i].getName() = " + list[i].getName());
      }

    } else {
      Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
        .show();

    }
    return latestPath;
  }

  public String formatDate(String path) {
    String date;
    // No seconds in the pattern, so all times within the same minute give the same string; a
    // missing file reads as time 0 and formats as the epoch in local time.
    SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy, HH:mm");
    Long lastModDate = new File(path).lastModified();
    // Local time zone, so the FileTypes stamps must be made with the same pattern and zone to
    // compare equal.
    sdf.setTimeZone(TimeZone.getDefault());
    date = sdf.format(lastModDate);
    return date;
  }

  //get latest image
  public String findLatestImage(Context context) {

    boolean isSDPresent = android.os.Environment.getExternalStorageState()
      .equals(android.os.Environment.MEDIA_MOUNTED);

    latestPath = "";
    if (isSDPresent) {
      imagesDir = new File(Environment.getExternalStorageDirectory(),
        mediaFolderName + "/" + imagesFolderName + "/");

      File list[] = imagesDir.listFiles();
      // Same rule as for video: skip hidden entries and Sent, keep the last entry whose stamp
      // equals FileTypes.photoDate.
      for (int i = 0; list != null && i < list.length; i++) {
        if (list[i].getName().startsWith(".")) {
          continue;
        }
        if (list[i].getName().equals("Sent")) {
          continue;
        }
        String fileDate = formatDate(list[i].getAbsolutePath());
        if (FileTypes.photoDate.equals(fileDate)) {
          latestPath = list[i].getAbsolutePath();
        }
        Log.i("iaamin ", "list[i].path = " + latestPath);
      }

    } else {
      Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
        .show();

    }
    return latestPath;
  }

  public String findLatestVoiceNote(Context context) {

    boolean isSDPresent = android.os.Environment.getExternalStorageState()
      .equals(android.os.Environment.MEDIA_MOUNTED);

    latestPath = "";
    if (isSDPresent) {
      voiceNotesDir = new File(Environment.getExternalStorageDirectory(),
        mediaFolderName + "/" + voiceNotesFolderName + "/");
      // Searches inside the most recently modified entry of the voice notes folder rather than the
      // folder itself; there is none to search when that entry is missing or a plain file.
      File newest = newestFile(voiceNotesDir);
      File list[] = newest == null ? null : newest.listFiles();
      for (int i = 0; list != null && i < list.length; i++) {
        if (list[i].getName().startsWith(".")) {
          continue;
        }
        if (list[i].getName().equals("Sent")) {
          continue;
        }
        String fileDate = formatDate(list[i].getAbsolutePath());
        // Voice notes are checked against voiceDate, kept apart from the audioDate used for the
        // audio folder.
        if (FileTypes.voiceDate.equals(fileDate)) {
          latestPath = list[i].getAbsolutePath();
        }
        Log.i("iaamina", "audio list[i].getName() = " + newest.getAbsolutePath());
      }

    } else {
      Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
        .show();

    }
    return latestPath;
  }

  public String findLatestAudio(Context context) {

    boolean isSDPresent = android.os.Environment.getExternalStorageState()
      .equals(android.os.Environment.MEDIA_MOUNTED);

    latestPath = "";
    if (isSDPresent) {
      audioDir = new File(Environment.getExternalStorageDirectory(),
        mediaFolderName + "/" + audioFolderName + "/");

      File list[] = audioDir.listFiles();
      for (int i = 0; list != null && i < list.length; i++) {
        if (list[i].getName().startsWith(".")) {
          continue;
        }
        if (list[i].getName().equals("Sent")) {
          continue;
        }
        String fileDate = formatDate(list[i].getAbsolutePath());
        // Matches against audioDate, not the voice note stamp, though the folder walk is the same
        // as for video and images.
        if (FileTypes.audioDate.equals(fileDate)) {
          latestPath = list[i].getAbsolutePath();
        }
        Log.i("iaamin ", "video list[i].getName() = " + list[i].getName());
      }

    } else {
      Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
        .show();

    }
    return latestPath;
  }
}

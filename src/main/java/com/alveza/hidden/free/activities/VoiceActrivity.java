/*
 * Shows the voice message files returned by MediaLoader in a list, newest first. onCreate sets the
 * layout and wires the toolbar's navigation icon to back, then calls loadVoiceMessages, which must
 * run after setContentView because it looks up the list and waiting-text views. If loading throws,
 * the waiting text says there are no messages and no adapter is set.
 */
package com.alveza.hidden.free.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alveza.hidden.free.R;
import com.alveza.hidden.free.adapters.AudioAdapter;
import com.alveza.hidden.free.data.AudioFile;
import com.alveza.hidden.free.data.MediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class VoiceActrivity extends AppCompatActivity {

  TextView waitingText;
  ArrayList<AudioFile> voiceMessages;
  AudioAdapter adapter;
  ListView listView;

  // Orders files newest first by last modification time
  public class ModifiedDateComparator implements Comparator {

    /**
     * Compares by each path's lastModified time, with B compared against A so a later time sorts
     * first; a missing file reads as 0 and therefore sorts last.
     */
    public int compareByModified(AudioFile fileA, AudioFile fileB) {

      Date dateB = new Date(new File(fileB.getPath()).lastModified());
      Date dateA = new Date(new File(fileA.getPath()).lastModified());
      return dateB.compareTo(dateA);
    }

    @Override
    public int compare(Object a, Object b) {
      return compareByModified((AudioFile) a, (AudioFile) b);
    }

  }


  public void loadVoiceMessages() {
    listView = (ListView) findViewById(R.id.lv_voice);
    waitingText = (TextView) findViewById(R.id.txt_waiting_voice);


    try {
      // Sorting works on this new list, not on the collection the loader returned.
      voiceMessages = new ArrayList<>(MediaLoader.getVoiceFiles(this));
    } catch (Exception e) {
      Log.i("iamindfd", " error  = " + e);
      waitingText.setText("No voice messages yet.");
      return;
    }

    Collections.sort(voiceMessages, new ModifiedDateComparator());

    // Reached only when loading succeeded, so the adapter always gets a list, which may be empty.
    adapter = new AudioAdapter(this, voiceMessages);
    listView.setAdapter(adapter);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.voice_activity);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
    loadVoiceMessages();
  }
}

/*
 * Shows the device's audio files in a list, most recently modified first, and hands a tapped file
 * to whatever app handles it. onCreate sets the layout, makes the toolbar's navigation icon act as
 * Back and calls loadAudioFiles, which runs LoadAudioTask. The task builds and sorts the
 * audioFiles field on a background thread, then binds it to the list on the UI thread. The click
 * listener indexes that same field, so rows and positions always match.
 */
package com.alveza.hidden.free.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alveza.hidden.free.R;
import com.alveza.hidden.free.adapters.AudioAdapter;
import com.alveza.hidden.free.data.AudioFile;
import com.alveza.hidden.free.data.FileUriProvider;
import com.alveza.hidden.free.data.MediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Lists audio files from MediaLoader, newest first, and opens a tapped file in an external
 * player.
 */
public class AudioFilActivity extends AppCompatActivity {

    ArrayList<AudioFile> audioFiles;
    ListView audioList;
    AudioAdapter audioAdapter;
    TextView waitingText;


    /**
     * The views must be looked up before the task starts, because onPostExecute writes to
     * audioList. This has to run after setContentView, or both lookups return null.
     */
    public void loadAudioFiles() {
        waitingText = (TextView) findViewById(R.id.txt_waiting_aud);
        audioList = (ListView) findViewById(R.id.lv_audio);
        new LoadAudioTask().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadAudioFiles();
    }

    public class LastModifiedComparator implements Comparator {

        /**
         * b's time is compared to a's, which puts newer files first. Example: a modified at 1000
         * ms and b at 2000 ms gives a positive result, so b sorts ahead of a. A missing file
         * reports 0 from lastModified and so sorts last.
         */
        public int compareLastModified(AudioFile a, AudioFile b) {
            Date bMod = new Date(new File(b.getPath()).lastModified());
            Date aMod = new Date(new File(a.getPath()).lastModified());
            return bMod.compareTo(aMod);
        }

        @Override
        public int compare(final Object o1, final Object o2) {
            return compareLastModified((AudioFile) o1, (AudioFile) o2);
        }
    }


    private class LoadAudioTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The result is copied into a new ArrayList so the sort below always has a mutable
                // list to reorder.
                audioFiles = new ArrayList<>(MediaLoader.getAudioFiles(AudioFilActivity.this));
            } catch (Exception e) {
                // A scan that fails lists no file.
                e.printStackTrace();
                audioFiles = new ArrayList<>();
            }

            // The sort runs on the background thread because each comparison reads two file
            // timestamps from storage.
            Collections.sort(audioFiles, new LastModifiedComparator());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, which is the only place the adapter may be
            // attached.
            audioAdapter = new AudioAdapter(AudioFilActivity.this, audioFiles);
            audioList.setAdapter(audioAdapter);
            audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AudioFile audioFile = audioFiles.get(position);

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Uri uri = FileUriProvider.getUri(getApplicationContext(),
                            new File(audioFile.getPath()), intent);
                    // Every file is sent with the type audio/mp3, whatever its extension.
                    intent.setDataAndType(uri, "audio/mp3");
                    startActivity(intent);

                }
            });
            super.onPostExecute(result);
        }
    }
}

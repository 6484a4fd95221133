/*
 * Lists the device's videos in a grid, newest first, and opens a tapped video in an outside
 * player. Unlike PhotosActivity, setupViews loads and sorts the list on the main thread during
 * onCreate. If MediaLoader.getVideos throws, it logs the error, shows a no-video message and
 * leaves the grid without an adapter. When FileTypes.indexLocked is false, it also sets
 * FileTypes.videoIndex from FileTypes.videoDate.
 */
package com.alveza.hidden.free.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alveza.hidden.free.R;
import com.alveza.hidden.free.adapters.VideoAdapter;
import com.alveza.hidden.free.data.AudioFile;
import com.alveza.hidden.free.data.FileTypes;
import com.alveza.hidden.free.data.FileUriProvider;
import com.alveza.hidden.free.data.MediaLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class VideoActivity extends AppCompatActivity {
    boolean paused=false;
    GridView gridView;
    ArrayList<AudioFile> videos;
    VideoAdapter videoAdapter;
    TextView waitingText;

    /**
     * Minute precision in the default time zone, so videos saved in the same minute give equal
     * strings; a missing file formats as the epoch.
     */
    public String formatDate(String data){
        SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy, HH:mm");
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(new File(data).lastModified());
    }
    public void setupViews() {
        gridView = (GridView) findViewById(R.id.gv_videos);
        waitingText=(TextView)findViewById(R.id.txt_waiting_video);
        // Any exception from the loader ends setup here: the waiting text is replaced, and no
        // adapter or click listener is set.
        try {videos = new ArrayList<>(MediaLoader.getVideos(this));}catch (Exception e){
            Log.i("iamindfd"," error  = "+e);
            waitingText.setText("No video found yet.");
            return;
        }
        Collections.sort(videos, new VideoDateComparator());
        // No break, so among videos sharing the date string the last match, which is the oldest
        // after the newest-first sort, sets videoIndex; with no match it keeps its earlier value.
        for (int ix = 0; ix < videos.size(); ix++) {
            if(!FileTypes.indexLocked&&FileTypes.videoDate.equals(formatDate(videos.get(ix).getPath()))){
                FileTypes.videoIndex=ix;
            }
        }
        videoAdapter = new VideoAdapter(this, videos);
        gridView.setAdapter(videoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AudioFile video = videos.get(position);
                // setDataAndType replaces the URI given to the constructor with the one from
                // FileUriProvider, and every entry is sent with the type video/mp4.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getPath()));
                intent.setDataAndType(FileUriProvider.getUri(getApplicationContext(), new File(video.getPath()), intent), "video/mp4");
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupViews();
    }

    /**
     * Sorts by modification time, descending: rhs is compared against lhs, so a file modified at
     * 200 goes before one at 100, and both files' times are read again on every comparison.
     */
    public class VideoDateComparator implements Comparator<AudioFile> {
        public int compareNewestFirst(AudioFile lhs, AudioFile rhs) {
            return new Date(new File(rhs.getPath()).lastModified()).
                    compareTo(new Date(new File(lhs.getPath()).lastModified()));
        }
        @Override
        public int compare(AudioFile lhs, AudioFile rhs) {
            return compareNewestFirst(lhs, rhs);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

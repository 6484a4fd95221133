/*
 * Shows the device's photos in a grid, newest first, and opens a tapped photo in an outside
 * viewer. onCreate sets the layout and the toolbar's back arrow, then calls setupViews, which
 * finds the grid and starts LoadPhotosTask. The task loads and sorts the list off the main thread,
 * then builds the adapter and the click handler on the main thread in onPostExecute. While
 * loading, it also writes FileTypes.photoIndex when FileTypes.indexLocked is false, by matching
 * each photo's formatted modification time against FileTypes.photoDate.
 */
package com.alveza.hidden.free.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alveza.hidden.free.R;
import com.alveza.hidden.free.adapters.ImageAdapter;
import com.alveza.hidden.free.data.FileTypes;
import com.alveza.hidden.free.data.FileUriProvider;
import com.alveza.hidden.free.data.MediaLoader;
import com.alveza.hidden.free.data.Photo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class PhotosActivity extends AppCompatActivity {
    private GridView gridView;
    TextView waitingText;
    int index=0;
    ImageAdapter adapter;
    ArrayList<Photo> photos;
    /**
     * Formats the file's last-modified time to the minute in the default time zone, so two photos
     * saved in the same minute give the same string; for a missing file lastModified is 0, which
     * formats as the epoch.
     */
    public String formatDate(String data){
        SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy, HH:mm");
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(new File(data).lastModified());
    }

    public void setupViews() {
        gridView = (GridView) findViewById(R.id.gv_folder);
        waitingText=(TextView)findViewById(R.id.txt_waiting_photo);
        // The task fills the photos field that onPostExecute reads, so the grid has no adapter
        // until the load has finished.
        new LoadPhotosTask().execute();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity);
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupViews();
    }
    private class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                photos = new ArrayList<>(MediaLoader.getPhotos(PhotosActivity.this));
                Collections.sort(photos, new PhotoDateComparator());
                // The loop never breaks, so when several photos share the date string photoIndex
                // ends at the last match, which after the newest-first sort is the oldest of them;
                // with no match photoIndex keeps its earlier value.
                for (int ix = 0; ix < photos.size(); ix++) {
                    if(!FileTypes.indexLocked&&FileTypes.photoDate.equals(formatDate(photos.get(ix).getPath()))){
                        FileTypes.photoIndex=ix;
                    }
                }
                return null;
            }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns, so photos is complete before
            // the adapter and the click handler read it.
            adapter = new ImageAdapter(PhotosActivity.this, photos);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Photo photo = photos.get(position);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileUriProvider.getUri(getApplicationContext(), new File(photo.getPath()), intent), "image/*");
                    startActivity(intent);
                }
            });
            super.onPostExecute(result);
        }
    }
    /**
     * Sorts by file modification time, descending, because rhs is compared against lhs: with lhs
     * modified at 100 and rhs at 200, compare returns a positive value, so rhs goes first; each
     * comparison reads both files' times again.
     */
    public class PhotoDateComparator implements Comparator<Photo> {
        public int compareNewestFirst(Photo lhs, Photo rhs) {
            return new Date(new File(rhs.getPath()).lastModified()).
                    compareTo(new Date(new File(lhs.getPath()).lastModified()));
        }
        @Override
        public int compare(Photo lhs, Photo rhs) {
            return compareNewestFirst(lhs, rhs);
        }
    }
}

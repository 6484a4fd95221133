package com.alveza.hidden.free.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alveza.hidden.free.R;
import com.alveza.hidden.free.data.AudioFile;
import com.alveza.hidden.free.data.FileTypes;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class VideoAdapter extends BaseAdapter
{

    List<AudioFile> videos = new ArrayList<AudioFile>();
    Context context;
    /**
     * This holder is a field that every getView call overwrites, so it is valid only within the
     * current call.
     */
    VideoHolder holder;

    public VideoAdapter(Context context, List<AudioFile> videos)
    {
        this.context = context;
        this.videos = videos;


    }

    @Override
    public int getCount()
    {
        try
        {
            return videos.size();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // This returns the position, not the AudioFile.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_video_item, null);

            holder = new VideoHolder();

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_video);

            convertView.setTag(holder);

        }
        else
        {
            holder = (VideoHolder) convertView.getTag();
        }



        AudioFile videoItem = videos.get(position);

        Glide.with(context)
                .load(videoItem.getPath())
                .asBitmap()
                .thumbnail(0.1f)
                .centerCrop()
                .placeholder(R.drawable.iv_video)
                .into(holder.thumbnail);

        // This must stay the same pattern as the chat click formatter, or videoDate never matches.
        // Several files modified in the same minute all match, and the last one bound wins.
        SimpleDateFormat homeFormat = new SimpleDateFormat("dd MM yyyy, HH:mm");
        homeFormat.setTimeZone(TimeZone.getDefault());
        String fileDate = homeFormat.format(new File(videoItem.getPath()).lastModified());

        // Remember the position of the video matching the tapped chat message
        if (fileDate.equals(FileTypes.videoDate))
        {
            Log.i("iamindldq", " photo created date  = " + fileDate + "  position = " + position);
            FileTypes.videoPosition = position;
        }




        return convertView;
    }

    private class VideoHolder
    {
        ImageView thumbnail;

    }
}

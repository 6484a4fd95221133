package com.alveza.hidden.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alveza.hidden.free.R;
import com.alveza.hidden.free.data.AudioFile;

import top.oply.opuslib.OpusPlayer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Lists audio files with their name, date and size, plus a play/stop button that plays one file at
 * a time.
 */
public class AudioAdapter extends BaseAdapter
{
    List<AudioFile> audioItems = new ArrayList<AudioFile>();
    Context context;


    public AudioAdapter(Context context, List<AudioFile> audioItems)
    {
        this.context = context;
        this.audioItems = audioItems;

    }

    @Override
    public int getCount()
    {
        // A null list throws here and is caught, so the adapter reports 0 rows.
        try
        {
            return this.audioItems.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        AudioHolder holder;
        if (convertView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_voice_item, null);

            holder = new AudioHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.audio_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.dateCreated);
            holder.playButton = (Button) convertView.findViewById(R.id.audio_icon);
            holder.durationText = (TextView) convertView.findViewById(R.id.duration);

            convertView.setTag(holder);

        }
        else
        {
            holder = (AudioHolder) convertView.getTag();
        }

        final AudioFile audioFile = audioItems.get(position);
        final File file = new File(audioFile.getPath());

        // The icon is derived from the item's flag on every bind, so recycled rows show the right
        // state.
        if (audioFile.isPlaying())
        {
            holder.playButton.setBackgroundResource(R.drawable.stop_img);
        }
        else
        {
            holder.playButton.setBackgroundResource(R.drawable.play_img);
        }


        holder.nameText.setText(file.getName());
        try
        {
            SimpleDateFormat homeFormat = new SimpleDateFormat("dd MM yyyy, HH:mm");
            homeFormat.setTimeZone(TimeZone.getDefault());
            String audioDate = homeFormat.format(file.lastModified());
            holder.dateText.setText(audioDate);
            // The duration field shows the file size from formatSize.
            holder.durationText.setText(formatSize(file.length()));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        holder.playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpusPlayer mPlayer = OpusPlayer.getInstance();

                if (audioFile.isPlaying())
                {
                    // The flag is cleared before playback stops, so a rebind during stop already
                    // shows play.
                    audioFile.setPlaying(false);
                    mPlayer.stop();
                    holder.playButton.setBackgroundResource(R.drawable.play_img);
                }
                else
                {
                    // Reset any other item that is marked as playing; its row, wherever it is on
                    // screen, shows play again when the list rebinds.
                    for (int i = 0; i < audioItems.size(); i++)
                    {
                        if (audioItems.get(i).isPlaying())
                        {
                            audioItems.get(i).setPlaying(false);
                            notifyDataSetChanged();
                        }
                    }
                    audioFile.setPlaying(true);
                    mPlayer.play(file.getAbsolutePath());

                    holder.playButton.setBackgroundResource(R.drawable.stop_img);

                }
            }
        });

        return convertView;
    }

    /**
     * Uses 1024-based units. For example, 1536 gives "1.50 KB", 0 gives "0.00 KB" and 5242880
     * gives "5.00 MB". Values of 1024^4 or more return "". The decimal separator follows the
     * default locale.
     */
    public static String formatSize(long v)
    {
        DecimalFormat dec = new DecimalFormat("0.00");
        if (v < 1024f * 1024)
        {
            return dec.format(v / (1024f)) + " KB";
        }
        else if (v < 1024f * 1024 * 1024)
        {
            return dec.format(v / (1024f * 1024)) + " MB";
        }
        else if (v < 1024f * 1024 * 1024 * 1024)
        {
            return dec.format(v / (1024f * 1024 * 1024)) + " Gb";
        }

        return "";
    }

    private class AudioHolder
    {
        TextView nameText;
        TextView dateText;
        TextView durationText;
        Button playButton;
    }
}

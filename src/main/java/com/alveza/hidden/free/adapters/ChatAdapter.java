package com.alveza.hidden.free.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alveza.hidden.free.R;
import com.alveza.hidden.free.activities.AudioFilActivity;
import com.alveza.hidden.free.activities.PhotosActivity;
import com.alveza.hidden.free.activities.VideoActivity;
import com.alveza.hidden.free.activities.VoiceActrivity;
import com.alveza.hidden.free.data.Conversation;
import com.alveza.hidden.free.data.FileTypes;
import com.alveza.hidden.free.data.FileUriProvider;
import com.alveza.hidden.free.helpers.MediaFinder;
import com.bumptech.glide.Glide;

import top.oply.opuslib.OpusPlayer;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Backs a conversation list with two row layouts: sent ("o") and received ("i"). A received
 * message whose second word is Photo, Audio, Video or Voice shows an attachment icon, and tapping
 * the row opens or plays the most recent file of that kind.
 */
public class ChatAdapter extends BaseAdapter
{

    /**
     * playingPosition is the row whose voice note is playing, or -1 when none is. isPlaying
     * changes together with it.
     */
    boolean isPlaying = false;
    int playingPosition = -1;


    private ArrayList<Conversation> messages;
    private Context context;
    private LayoutInflater inflater;
    MediaFinder pathHelper;

    public ChatAdapter(Context contexts, ArrayList<Conversation> messages)
    {
        this.messages = messages;
        this.context = contexts;
        this.pathHelper = new MediaFinder();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return messages.size();
    }

    @Override
    public Object getItem(int position)
    {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    /**
     * The two view types must stay in step with getViewTypeCount and with the layout chosen in
     * getView, because the cast of a recycled row's tag assumes the same layout. "o" is type 0;
     * "i" and every other type are type 1.
     */
    @Override
    public int getItemViewType(int position)
    {

        if (messages.get(position).getType().equals("o"))
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        SentHolder holder;

        final Conversation message = messages.get(position);

        if (message.getType().equals("o"))
        {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.seding_text_adaoter, parent, false);
                holder = new SentHolder();
                holder.messageText = (TextView) convertView.findViewById(R.id.tv_smsText);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_smsTime);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);
            }
            else
            {
                holder = (SentHolder) convertView.getTag();
            }

            // The date is stored as text, "yyyy MM dd, HH:mm:ss" as for received rows.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
            String date = timeStampFormat.format(new SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(message.getDate(), new ParsePosition(0)));

            holder.messageText.setText(message.getMessage());
            holder.timeText.setText(date);

        }
        else if (message.getType().equals("i"))
        {
            ReceivedHolder receivedHolder;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.receiving_text_item_adapter, parent, false);

                receivedHolder = new ReceivedHolder();
                receivedHolder.messageText = (TextView) convertView.findViewById(R.id.tv_smsText);
                receivedHolder.avatarText = (TextView) convertView.findViewById(R.id.circleName);
                receivedHolder.formatIcon = (ImageView) convertView.findViewById(R.id.iv_format);
                receivedHolder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
                receivedHolder.audioIcon = (ImageView) convertView.findViewById(R.id.iv_audio);
                receivedHolder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_video);
                receivedHolder.timeText = (TextView) convertView.findViewById(R.id.tv_smsTime);
                receivedHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                receivedHolder.companyReplyLayout = (RelativeLayout) convertView.findViewById(R.id.chat_company_reply_text);
                receivedHolder.textLayout = (RelativeLayout) convertView.findViewById(R.id.rel_chat_text);
                convertView.setTag(receivedHolder);
            }
            else
            {
                receivedHolder = (ReceivedHolder) convertView.getTag();
            }
            // Received dates are stored as "yyyy MM dd, HH:mm:ss" and shown as "dd/MM/yy hh:mm a",
            // a 12-hour clock with an AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd, HH:mm:ss");
            Date date = null;
            try
            {
                date = sdf.parse(message.getDate());
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yy hh:mm a");
            String formattedDate = dateFormatter.format(date);
            // The file searches compare a file's minute as "dd MM yyyy, HH:mm", as the tap does.
            String fileDate = new SimpleDateFormat("dd MM yyyy, HH:mm").format(date);

            try
            {
                // A null sender throws here and is caught, leaving the avatar text as it was.
                if (!message.getSender().isEmpty())
                {
                    receivedHolder.avatarText.setText(String.valueOf(message.getSender().charAt(0)));

                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            receivedHolder.messageText.setText(message.getMessage());
            receivedHolder.timeText.setText(formattedDate);

            // The second word of a received message names the attachment type
            String[] separated = message.getMessage().split("\\s+");



            // A message of a single word, or none, carries no attachment type and is shown as
            // plain text. The type word must match exactly, including case.
            if(separated.length>1){
                Log.i("iamindld", "i if>1 separated[0]   = " + separated[0] + " separated[1] = " + separated[1]);

                if (separated[1].equals("Photo"))
                {

                    // This static field is overwritten on every bind of a Photo row, so it holds
                    // the minute of the last Photo row drawn until a Photo row is tapped, which
                    // sets it to that row's minute.
                    FileTypes.photoDate = fileDate;

                    String latestImage = pathHelper.findLatestImage(context);
                    // Every attachment branch sets all five views explicitly. Rows are recycled,
                    // so any view left unset keeps the visibility of the message shown there
                    // before.
                    receivedHolder.textLayout.setVisibility(View.GONE);
                    receivedHolder.formatIcon.setVisibility(View.VISIBLE);
                    receivedHolder.videoIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.GONE);
                    receivedHolder.voiceIcon.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(latestImage)
                            .asBitmap()
                            .thumbnail(0.1f)
                            .centerCrop()
                            .placeholder(R.drawable.img_pic)
                            .into(receivedHolder.formatIcon);
                }
                else if (separated[1].equals("Audio"))
                {

                    receivedHolder.textLayout.setVisibility(View.VISIBLE);
                    FileTypes.audioDate = fileDate;
                    receivedHolder.formatIcon.setVisibility(View.GONE);
                    receivedHolder.videoIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.VISIBLE);
                    receivedHolder.voiceIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setBackgroundResource(R.drawable.iv_audio);


                }
                else if (separated[1].equals("Video"))
                {
                    receivedHolder.textLayout.setVisibility(View.GONE);
                    FileTypes.videoDate = fileDate;

                    String latestVideo = pathHelper.findLatestVideo(context);
                    receivedHolder.formatIcon.setVisibility(View.VISIBLE);
                    receivedHolder.videoIcon.setVisibility(View.VISIBLE);
                    receivedHolder.voiceIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(latestVideo)
                            .asBitmap()
                            .thumbnail(0.1f)
                            .centerCrop()
                            .placeholder(R.drawable.iv_video)
                            .into(receivedHolder.formatIcon);
                }
                else if (separated[1].equals("Voice"))
                {
                    receivedHolder.textLayout.setVisibility(View.VISIBLE);
                    FileTypes.voiceDate = fileDate;
                    pathHelper.findLatestVoiceNote(context);

                    receivedHolder.formatIcon.setVisibility(View.GONE);
                    receivedHolder.videoIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.GONE);
                    receivedHolder.voiceIcon.setVisibility(View.VISIBLE);
                    receivedHolder.voiceIcon.setBackgroundResource(R.drawable.play_img);

                }
                else
                {
                    receivedHolder.textLayout.setVisibility(View.VISIBLE);
                    receivedHolder.formatIcon.setVisibility(View.GONE);
                    receivedHolder.audioIcon.setVisibility(View.GONE);
                    receivedHolder.videoIcon.setVisibility(View.GONE);
                    receivedHolder.voiceIcon.setVisibility(View.GONE);
                }
            }
            else
            {
                receivedHolder.formatIcon.setVisibility(View.GONE);
                receivedHolder.textLayout.setVisibility(View.VISIBLE);
                receivedHolder.audioIcon.setVisibility(View.GONE);
                receivedHolder.videoIcon.setVisibility(View.GONE);
                receivedHolder.voiceIcon.setVisibility(View.GONE);
            }

            // This runs after the type branches for every received row, so it overrides the play
            // icon set in the Voice branch. Only the row at playingPosition shows stop.
            if (playingPosition == position)
            {
                receivedHolder.voiceIcon.setBackgroundResource(R.drawable.stop_img);
            }
            else
            {
                receivedHolder.voiceIcon.setBackgroundResource(R.drawable.play_img);
            }

            // The listener is replaced on every bind, so it always refers to the message and
            // position currently shown in this row.
            receivedHolder.companyReplyLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    String[] separated = message.getMessage().split("\\s+");

                    Intent intent;

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd, HH:mm:ss");
                    Date date = null;
                    try
                    {
                        date = sdf.parse(message.getDate());
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    // This pattern matches the one VideoAdapter applies to file modification
                    // times. Both use minute precision, so videoDate compares equal to a file's
                    // formatted date only when the minute is the same.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MM yyyy, HH:mm");
                    String formattedDate = dateFormatter.format(date);


                    if(separated.length>1){
                        if (separated[1].equals("Photo")){

                            FileTypes.photoDate = formattedDate;
                            String latestImage = pathHelper.findLatestImage(context);
                            // A viewer opens only for a non-empty path to an existing file.
                            // Otherwise the in-app list screen for that type opens instead.
                            if (latestImage != null && !latestImage.equals("") && new File(latestImage).exists())
                            {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri photoURI = FileUriProvider.getUri(context, new File(latestImage), intent);
                                intent.setDataAndType(photoURI, "image/*");


                            }
                            else
                            {
                                intent = new Intent(context, PhotosActivity.class);
                            }
                            context.startActivity(intent);
                        }


                        else if (separated[1].equals("Audio")){

                            FileTypes.audioDate = formattedDate;
                            String latestAudio = pathHelper.findLatestAudio(context);
                            if (latestAudio != null && !latestAudio.equals("") && new File(latestAudio).exists())
                            {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri photoURI = FileUriProvider.getUri(context, new File(latestAudio), intent);
                                intent.setDataAndType(photoURI, "audio/mp3");

                            }
                            else
                            {
                                intent = new Intent(context, AudioFilActivity.class);
                            }
                            context.startActivity(intent);

                        }

                        else if (separated[1].equals("Video")){

                            FileTypes.videoDate = fileDate;
                            String latestVideo = pathHelper.findLatestVideo(context);
                            if (latestVideo != null && !latestVideo.equals("") && new File(latestVideo).exists())
                            {

                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri photoURI = FileUriProvider.getUri(context, new File(latestVideo), intent);
                                intent.setDataAndType(photoURI, "video/mp4");


                            }
                            else
                            {
                                intent = new Intent(context, VideoActivity.class);
                            }
                            context.startActivity(intent);
                        }


                        else if (separated[1].equals("Voice")){
                            FileTypes.voiceDate = formattedDate;

                            String latestVoiceNote = pathHelper.findLatestVoiceNote(context);
                            // Unlike the other types, the voice note path is not checked for an
                            // existing file before it is played.
                            if (latestVoiceNote != null && !latestVoiceNote.equals(""))
                            {
                                OpusPlayer mPlayer = OpusPlayer.getInstance();
                                if (mPlayer.isWorking())
                                {

                                    // Tapping the row that is playing stops it
                                    if (playingPosition == position)
                                    {
                                        mPlayer.stop();
                                        receivedHolder.voiceIcon.setBackgroundResource(R.drawable.play_img);
                                        isPlaying = false;
                                        playingPosition = -1;
                                        return;
                                    }
                                    mPlayer.stop();
                                    Log.i("iaminggff", " position of btn voice_pos = " + playingPosition);

                                    // The rebind triggered here runs after playingPosition is set
                                    // below, so the row that was playing redraws with the play
                                    // icon and this row with stop.
                                    notifyDataSetChanged();
                                }
                                mPlayer.play(latestVoiceNote);
                                receivedHolder.voiceIcon.setBackgroundResource(R.drawable.stop_img);
                                playingPosition = position;
                                isPlaying = true;
                                return;
                            }
                            else if (latestVoiceNote == null || latestVoiceNote.equals(""))
                            {

                                intent = new Intent(context, VoiceActrivity.class);
                                context.startActivity(intent);

                            }


                        }



                    }

                }
            });


        }
        else
        {
            return null;
        }

        return convertView;
    }

    /**
     * Views of a sent-message row, cached in the row's tag.
     */
    private class SentHolder
    {
        public TextView messageText;
        public TextView timeText;
        public TextView dateText;
    }

    /**
     * Views of a received-message row, cached in the row's tag.
     */
    private class ReceivedHolder
    {

        public TextView messageText;
        public TextView timeText;
        public TextView dateText;
        public TextView avatarText;
        RelativeLayout companyReplyLayout,textLayout;
        public ImageView formatIcon, audioIcon, videoIcon, voiceIcon;

    }
}

package com.alveza.hidden.free.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alveza.hidden.free.R;
import com.alveza.hidden.free.data.Conversation;

import java.util.ArrayList;

/**
 * Rows of the stored conversations: photo, title, last text and time. Unread ones (read flag "1")
 * have a bold title.
 */
public class ConversationAdapter extends BaseAdapter {
    private final ArrayList<Conversation> conversations;
    private final LayoutInflater inflater;

    public ConversationAdapter(Context context, ArrayList<Conversation> conversations) {
        this.conversations = conversations;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conversation_item, parent, false);
        }
        Conversation conversation = conversations.get(position);
        ImageView photo = (ImageView) convertView.findViewById(R.id.iv_photo);
        if (conversation.getPhoto() != null) {
            photo.setImageBitmap(BitmapFactory.decodeByteArray(conversation.getPhoto(), 0, conversation.getPhoto().length));
        } else {
            photo.setImageResource(R.drawable.hidden);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(conversation.getTitle());
        title.setTypeface(null, "1".equals(conversation.getIsRead()) ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(conversation.getText());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(conversation.getTime());
        return convertView;
    }
}

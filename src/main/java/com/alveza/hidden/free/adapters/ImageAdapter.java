package com.alveza.hidden.free.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alveza.hidden.free.R;
import com.alveza.hidden.free.data.Photo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid cells of photos, each a thumbnail.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Photo> photos;

    public ImageAdapter(Context context, ArrayList<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context)
                .load(photos.get(position).getPath())
                .asBitmap()
                .thumbnail(0.1f)
                .centerCrop()
                .placeholder(R.drawable.img_pic)
                .into(imageView);
        return imageView;
    }
}

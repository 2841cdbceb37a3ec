/*
 * Lists VideoItem entries, showing each thumbnail as the icon and a title cut from the file name.
 * Rows are reused through a view holder stored as each row's tag.
 */
package com.bradania.facedance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradania.facedance.R;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<VideoItem> {

    private Context context;
    private ArrayList<VideoItem> items;
    private int layoutResId;

    public VideoListAdapter(Context context, int resource,ArrayList<VideoItem> items) {
        super(context, resource,items);
        this.layoutResId = resource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder=null;

        // A non-null convertView is a row this method built earlier, so its tag is a
        // VideoViewHolder.
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.title = (TextView) convertView.findViewById(R.id.txtTitle);

            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        VideoItem item=items.get(position);
        // Removes every ".mp4", then keeps the text before the first underscore unless that
        // underscore is at index 0. For example, "dance_123.mp4" gives "dance" and "_clip.mp4"
        // gives "_clip"; a null fileName throws.
        String name=item.getFileName().replace(".mp4","");
        if(name.indexOf("_")>0)
        {
            name=name.substring(0,name.indexOf("_"));
        }

        holder.title.setText(name);
        // A null thumbnail clears the icon, so a reused row does not keep showing the previous
        // video's picture.
        holder.icon.setImageBitmap(item.getThumbnail());

        return convertView;
    }

    static class VideoViewHolder{
        ImageView icon;
        TextView title;


    }
}

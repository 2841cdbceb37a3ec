/*
 * Shows AppItem pictures in a list-backed adapter view. Each picture is loaded asynchronously with
 * Picasso from its imagePath, and a progress bar covers the row until the load succeeds.
 */
package com.bradania.facedance.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bradania.facedance.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProgressImageAdapter extends ArrayAdapter<AppItem> {

    private Context context;
    private ArrayList<AppItem> items;
    private int layoutResId;

    /**
     * context must be an Activity, because getView casts it to get the layout inflater; any other
     * Context type throws ClassCastException there.
     */
    public ProgressImageAdapter(Context context, int resource, ArrayList<AppItem> items) {
        super(context, resource, items);
        this.layoutResId = resource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProgressViewHolder holder;
        {
            holder = new ProgressViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);

            // The row layout must contain the ids image_gallery and pbrOne; without them these
            // lookups give null and the calls below throw.
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_gallery);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbrOne);
            convertView.setTag(holder);
        }

        AppItem item = items.get(position);
        // The bar is shown again before each load, so every row starts in its loading state.
        holder.progressBar.setVisibility(View.VISIBLE);
        // Picasso delivers the callback on the main thread, where it can change the captured
        // holder's progress bar.
        Picasso.with(context)
                .load(item.getImagePath())
                .into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The bar stays visible if loading fails, since onError() does nothing.
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }

                });

        return convertView;
    }


    static class ProgressViewHolder {

        ImageView imageView;

        ProgressBar progressBar;


    }


}

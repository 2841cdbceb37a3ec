/*
 * Shows a grid of funny-photo thumbnails using the same row layout as FrameSelectAdapter. A tap
 * opens FunnyPhotoEditor and passes the tapped position as the "position" extra, instead of
 * writing shared Utils fields.
 */
package com.bradania.facedance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bradania.facedance.FunnyPhotoEditor;
import com.bradania.facedance.R;

import java.util.ArrayList;

public class FunnyPhotoAdapter extends RecyclerView.Adapter<FunnyPhotoAdapter.FunnyViewHolder> {


    private Context context;

    private ArrayList<ImageItem> items;

    public FunnyPhotoAdapter(Context context,ArrayList<ImageItem> items){

        this.items=items;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(FunnyPhotoAdapter.FunnyViewHolder holder, final int position) {
        holder.imageView.setImageResource(items.get(position).getImageRes());

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, FunnyPhotoEditor.class);
                // Zero-based, unlike Utils.selectedPosition: tapping the first item sends 0.
                intent.putExtra("position",position);
                context.startActivity(intent);
            }
        });


    }



    @Override
    public FunnyPhotoAdapter.FunnyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.image_grid_row,viewGroup,false);
        FunnyPhotoAdapter.FunnyViewHolder holder=new FunnyPhotoAdapter.FunnyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Uses the same image_grid_row ids (imageOne, rlOne) as FrameViewHolder, so both adapters
     * depend on that layout keeping them.
     */
    public static class FunnyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout container;
        public FunnyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageOne);
            container = (RelativeLayout) itemView.findViewById(R.id.rlOne);
        }

    }
}

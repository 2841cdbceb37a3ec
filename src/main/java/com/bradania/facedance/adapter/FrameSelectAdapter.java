/*
 * Shows a grid of frame thumbnails from a list of ImageItem, such as Utils.frameItems. A tap
 * stores the frame's id and its position in Utils' static fields and then opens FrameEditor, so
 * the choice travels only through those shared fields and not in the Intent.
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

import com.bradania.facedance.FrameEditor;
import com.bradania.facedance.R;
import com.bradania.facedance.Utility.Utils;

import java.util.ArrayList;

public class FrameSelectAdapter extends RecyclerView.Adapter<FrameSelectAdapter.FrameViewHolder> {


    private Context context;

    private ArrayList<ImageItem> frames;

    public FrameSelectAdapter(Context context,ArrayList<ImageItem> frames){

        this.frames=frames;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {
        holder.imageView.setImageResource(frames.get(position).getImageRes());

                // A new listener is set on every bind, replacing the one left from the holder's
                // previous row.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.selectedFaceId=frames.get(position).getFrameId();
                        // One-based: tapping the first frame (position 0) stores 1.
                        Utils.selectedPosition=position+1;
                        Intent intent = new Intent(context, FrameEditor.class);
                        // Starting an activity from a context that is not an Activity would need
                        // FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
                        context.startActivity(intent);
                    }
                });


    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.image_grid_row,viewGroup,false);
        FrameViewHolder holder=new FrameViewHolder(view);
        return holder;
    }




    /**
     * Finds the image and the click target by the ids imageOne and rlOne in image_grid_row; clicks
     * go to the surrounding layout, not to the image itself.
     */
    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout layout;
        public FrameViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageOne);
            layout = (RelativeLayout) itemView.findViewById(R.id.rlOne);
        }

    }
}

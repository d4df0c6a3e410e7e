/*
 * Shows a grid of image files for the video editor and hands each tap to the ImagePickListener,
 * along with the tapped view and its position. The item count is given separately from the paths
 * array, so only the first count paths are shown.
 */
package com.lorsavio.lyricalvideomaker.india.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.india.activity.VideoEditorActivity;
import com.ak.galaxywallpaperhd1.R;
import com.bumptech.glide.Glide;

import java.io.File;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.GridViewHolder> {
    
    
    /**
     * This must not exceed paths.length, because onBindViewHolder indexes paths by position and
     * would throw past the end.
     */
    int count = 0;
    Context context;
    String[] paths;
    VideoEditorActivity.ImagePickListener listener;
    
    public ImageGridAdapter(Context context, int count, String[] paths, VideoEditorActivity.ImagePickListener listener) {
        this.context = context;
        this.count = count;
        this.paths = paths;
        this.listener = listener;
    }
    
    @Override
    public ImageGridAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_list_, parent, false);
        return new GridViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ImageGridAdapter.GridViewHolder holder, int position) {
        // Each path is loaded as a File through Glide. The click handler is reattached on every
        // bind so that a recycled holder reports its new position.
        Glide.with(context).load(new File(paths[position])).into(holder.image);
        holder.image.setOnClickListener(view -> onItemClicked(position, view));
    }
    
    private void onItemClicked(int position, View view) {
        listener.onImagePick(view, position);
    }
    
    @Override
    public int getItemCount() {
        return count;
    }
    
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        
        public GridViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery);
        }
    }
}

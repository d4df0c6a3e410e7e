/*
 * Binds VideoModel items into full-size rows whose share, download and use-now buttons all report
 * to one VideoActionListener. Whether use-now shows is decided on each bind from two static fields
 * on MainActivity. setVideos swaps in a whole new list and redraws every row.
 */
package com.lorsavio.lyricalvideomaker.india.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.india.activity.MainActivity;
import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.ak.galaxywallpaperhd1.R;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    
    
    public ArrayList<VideoModel> videos;
    
    public VideoActionListener listener;
    
    
    public VideoListAdapter(Activity activity, ArrayList<VideoModel> videos, VideoActionListener listener) {
        this.videos = videos;
        this.listener = listener;
    }
    
    
    @Override
    public int getItemCount() {
        return videos.size();
    }
    
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoModel video = videos.get(position);
        
        // videoType and searchTag are read on every bind and must be non-null, since equals is
        // called on them. Either a videoType of "funny_video" or a searchTag of "category_funny"
        // hides use-now. Otherwise it is shown, which also resets rows recycled from a hidden
        // state.
        if(MainActivity.videoType.equals("funny_video") || MainActivity.searchTag.equals("category_funny") ){
            holder.useNowButton.setVisibility(View.GONE);
        }
        else{
            holder.useNowButton.setVisibility(View.VISIBLE);
            
        }
    
        
        holder.bindClicks(position, video ,listener);


        
        
    }
    
    
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its layout params are set by hand and each row
        // fills the RecyclerView's full width and height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new VideoViewHolder(view);
    }
    
    /**
     * Stores the given list as is, then refreshes every row.
     */
    public void setVideos(ArrayList<VideoModel> videos) {
        this.videos = videos;
        notifyDataSetChanged();
        
    }
    
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        
        
        private ImageView shareButton;
        private ImageView downloadButton;

        private ImageView useNowButton;
        
        
        public VideoViewHolder(View view) {
            super(view);
            shareButton = view.findViewById(R.id.share);
            downloadButton = view.findViewById(R.id.download);
            useNowButton = view.findViewById(R.id.useNow);
        }
        
        public void bindClicks(int position, VideoModel model, VideoActionListener listener) {
            
            
            // All three buttons send the same position and model, so the listener must tell the
            // actions apart by the view it receives.
            downloadButton.setOnClickListener(view -> listener.onAction(position, model, view));
            shareButton.setOnClickListener(view -> listener.onAction(position, model, view));

            useNowButton.setOnClickListener(view -> listener.onAction(position, model, view));
        }
    }
    
    
    public interface VideoActionListener {
        void onAction(int position, VideoModel videoModel, View view);
    }
    
}

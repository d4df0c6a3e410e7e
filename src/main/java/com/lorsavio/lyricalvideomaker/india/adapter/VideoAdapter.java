/*
 * Fills a RecyclerView with template thumbnails and uses an ad layout for each null entry. On each
 * tap it decides whether to open VideoListActivity at once or to show an interstitial first. An ad
 * is due when the config's counter equals SplashActivity.adRetryCount. When an ad shows, the list
 * and position are parked in this class's statics.
 */
package com.lorsavio.lyricalvideomaker.india.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.VideoListActivity;
import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.ak.galaxywallpaperhd1.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of template thumbnails; a null entry is an ad slot. A tap opens VideoListActivity, behind
 * an interstitial when the counter says one is due.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Set to 1 with videoData and videoPosition when an interstitial opens the list once it closes.
     */
    public static int videoListFlag = 0;
    /**
     * Holds the null-free list built in openVideo, not the adapter's own list with ad slots.
     */
    public static ArrayList<VideoModel> videoData;
    public static int videoPosition;

    private Activity activity;
    private ArrayList<VideoModel> videos;

    public VideoAdapter(Activity activity, ArrayList<VideoModel> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    /**
     * This does not refresh the view; call notifyDataChanged afterwards.
     */
    public void setVideos(ArrayList<VideoModel> videos) {
        this.videos = videos;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks an ad slot and 1 a template; onCreateViewHolder picks the layout by the same
        // values.
        return videos.get(position) == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.ad_view : R.layout.item_video;
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoModel video = videos.get(position);
        // Ad slots get no thumbnail and no click listener.
        if (video != null) {
            Glide.with(activity).load(video.getVideoThumb()).placeholder(R.drawable.bg_card).into(holder.thumbnail);
            holder.itemView.setOnClickListener(view -> openVideo(video));
        }
    }

    private void openVideo(VideoModel video) {
        ArrayList<VideoModel> list = new ArrayList<>();
        // Dropping ad slots shifts positions: for [A, null, B], a tap on B sends [A, B] with
        // position 1. indexOf finds the tapped object because VideoModel keeps Object's equals.
        for (VideoModel v : videos) {
            if (v != null) list.add(v);
        }
        int position = list.indexOf(video);
        if (SplashActivity.adsEnabled && SplashActivity.adConfig != null) {
            // With counter 2 and the count at 1, the first tap only raises the count to 2 and
            // opens the list; the next tap lands here.
            if (SplashActivity.adConfig.getCounter() == SplashActivity.adRetryCount) {
                if ("facebook".equals(SplashActivity.adType)) {
                    if (InterstitialAdManager.fbInterstitial.isAdLoaded()) {
                        // The count goes back to 1 before the ad shows, which restarts the cycle.
                        SplashActivity.adRetryCount = 1;
                        videoListFlag = 1;
                        videoData = list;
                        videoPosition = position;
                        InterstitialAdManager.fbInterstitial.show();
                        return;
                    }
                } else if ("admob".equals(SplashActivity.adType)) {
                    if (InterstitialAdManager.admobInterstitial.isLoaded()) {
                        SplashActivity.adRetryCount = 1;
                        videoListFlag = 1;
                        videoData = list;
                        videoPosition = position;
                        InterstitialAdManager.admobInterstitial.show();
                        return;
                    }
                }
                // No ad is ready. While InterstitialAdManager.admobLoaded is true and an ad type
                // is set, the same tap is retried every second; otherwise the list opens and the
                // count stays unchanged.
                if (InterstitialAdManager.admobLoaded && !SplashActivity.adType.isEmpty()) {
                    new Handler().postDelayed(() -> openVideo(video), 1000);
                    return;
                }
            } else {
                SplashActivity.adRetryCount++;
            }
        }
        // Reached when ads are off, when there is no config, when the tap is below the counter, or
        // at the counter when no ad shows and no retry is scheduled.
        activity.startActivity(new Intent(activity, VideoListActivity.class).putExtra("mdata", list).putExtra("position", position));
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_thumb);
        }
    }
}

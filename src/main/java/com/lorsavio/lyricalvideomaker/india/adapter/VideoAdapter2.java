/*
 * Shows a list of files as thumbnails loaded by Glide, and marks those whose path ends in ".mp4"
 * with a play icon. The play icon opens the file in an outside video player through a FileProvider
 * content URI. Tapping anywhere else on the row passes the position and file to the listener given
 * to the constructor. The caller's list is stored as is, not copied. The inflater is created on
 * the first onCreateViewHolder call and reused after that.
 */
package com.lorsavio.lyricalvideomaker.india.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ak.galaxywallpaperhd1.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter2  extends RecyclerView.Adapter<VideoAdapter2.ThumbnailViewHolder> {

    private Context context;
    private ArrayList<File> files;
    private LayoutInflater inflater;
    private OnVideoClickListener listener;

    public interface OnVideoClickListener {
        void onVideoClick(int i, File file);
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView playIcon;

        public ThumbnailViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.iv_image);
            this.playIcon = view.findViewById(R.id.iv_play);
        }
    }

    public VideoAdapter2(Context context, ArrayList<File> arrayList, OnVideoClickListener onVideoClickListener) {
        this.context = context;
        this.listener = onVideoClickListener;
        this.files = arrayList;
    }

    // Opens the video in an external player through the app's FileProvider.
    private void playVideo(File file, View view) {
        // The authority must match a provider declared for the app. getUriForFile throws
        // IllegalArgumentException if the file is outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, "com.ak.galaxywallpaperhd1.provider", file.getAbsoluteFile());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // Without this grant, the player that receives the content URI cannot read the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private void onItemClicked(int i, File file, View view) {
        this.listener.onVideoClick(i, file);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and never reaches
        // files.get.
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder thumbnailViewHolder, int i) {
        File file = this.files.get(i);
        // The suffix check is case-sensitive, so "clip.MP4" shows no play icon.
        if (!file.getAbsolutePath().endsWith(".mp4")) {
            // Both branches set it because recycled holders keep the previous row's state.
            thumbnailViewHolder.playIcon.setVisibility(View.GONE);
        } else {
            thumbnailViewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        Glide.with(this.context).load(file.getAbsolutePath()).into(thumbnailViewHolder.thumbnail);
        thumbnailViewHolder.playIcon.setOnClickListener(view -> playVideo(file, view));
        // The lambda keeps the position from bind time, not the holder's current position.
        thumbnailViewHolder.itemView.setOnClickListener(view -> onItemClicked(i, file, view));
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        // Passing parent applies its layout params, and attachToRoot is false because RecyclerView
        // adds the view itself.
        return new ThumbnailViewHolder(this.inflater.inflate(R.layout.items_whatsapp_view, parent, false));
    }
}

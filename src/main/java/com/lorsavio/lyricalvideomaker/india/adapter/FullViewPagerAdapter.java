/*
 * Backs a ViewPager that shows saved status files one per page, loading each with Glide and
 * offering play, share and delete buttons. instantiateItem builds each page and returns the page
 * View itself as its key object, which isViewFromObject compares and destroyItem removes. Files
 * ending in .mp4 get a visible play button that opens an external player. Share picks the video or
 * image helper by extension. Delete removes the file from storage and, only when that succeeds,
 * asks the owning FullViewActivity to drop that position.
 */
package com.lorsavio.lyricalvideomaker.india.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.lorsavio.lyricalvideomaker.india.activity.FullViewActivity;
import com.lorsavio.lyricalvideomaker.india.support.AppUtils;
import com.ak.galaxywallpaperhd1.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class FullViewPagerAdapter extends PagerAdapter {
    
    private Context context;
    private ArrayList<File> files;
    private LayoutInflater inflater;
    FullViewActivity activity;
    
    public FullViewPagerAdapter(Context context, ArrayList<File> files, FullViewActivity activity) {
        this.context = context;
        this.files = files;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return files.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_image_status_view, container, false);
        ImageView fullImageView = view.findViewById(R.id.im_fullViewImage);
        ImageView playButton = view.findViewById(R.id.im_vpPlay);
        ImageView shareButton = view.findViewById(R.id.im_share);
        ImageView deleteButton = view.findViewById(R.id.im_delete);
        
        
        Glide.with(context).load(files.get(position).getPath()).into(fullImageView);
        // The page is added at index 0 of the container. The pager tracks pages by the returned
        // View, not by child order.
        container.addView(view, 0);
        
        String fileName = files.get(position).getName();
        // The extension is the text from the last dot, so "clip.final.mp4" gives ".mp4". A name
        // without a dot makes lastIndexOf return -1, and substring then throws. The match is
        // case-sensitive, so ".MP4" hides the play button.
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (extension.equals(".mp4")) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        
        // All three buttons capture the position this page was built for. Since pages are always
        // rebuilt after changes, that position stays current.
        playButton.setOnClickListener(v -> playVideo(position, v));
        deleteButton.setOnClickListener(v -> deleteFile(position, v));
        shareButton.setOnClickListener(v -> shareFile(position, v));
        
        return view;
    }
    
    
    // Always recreate pages so removed files disappear from the pager.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        
    }
    
    private void playVideo(int position, View view) {
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Passes the file through the app's FileProvider, with read access for the player.
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.ak.galaxywallpaperhd1.provider", files.get(position)), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
    
    private void deleteFile(int position, View view) {
        
        // File.delete returns false on failure, and in that case the activity is not told and the
        // page stays.
        if (files.get(position).delete()) {
            activity.removeFileAt(position);
        }
        
        
    }
    
    private void shareFile(int position, View view) {
        String fileName = files.get(position).getName();
        // This follows the same extension rule as instantiateItem: ".mp4" goes to shareVideo and
        // anything else goes to shareImage.
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (extension.equals(".mp4")) {
            AppUtils.shareVideo(context, files.get(position).getPath());
        } else {
            AppUtils.shareImage(context, files.get(position).getPath());
        }
        
    }
    
}

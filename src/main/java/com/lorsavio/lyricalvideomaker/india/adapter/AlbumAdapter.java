/*
 * Shows saved video paths as a RecyclerView of thumbnails, with null entries standing in for ad
 * slots. getItemViewType picks a layout per entry, onCreateViewHolder inflates it, and
 * onBindViewHolder loads the thumbnail with Glide and wires the open and delete clicks. The paths
 * list is kept as given, not copied, and is changed in place on delete, so the caller's list
 * shrinks too. Tapping a row opens SaveVideoActivity with that path. Tapping delete asks for
 * confirmation before removing both the file and the row.
 */
package com.lorsavio.lyricalvideomaker.india.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.india.activity.SaveVideoActivity;
import com.ak.galaxywallpaperhd1.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    
    private Context context;
    private ArrayList<String> paths;
    
    
    public AlbumAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }
    
    
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        
        private ImageView thumbnail, deleteButton;
    
        private FrameLayout adPlaceholder;
        
        public AlbumViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.c_myImage);
            deleteButton = view.findViewById(R.id.delete);
            
            // Both layouts share this holder, so any id missing from the inflated layout leaves
            // its field null.
            adPlaceholder = view.findViewById(R.id.fl_adplaceholder);

        }
    }
    
    
    // Null entries are shown as ad slots (type 0), others as album items (type 1).
    @Override
    public int getItemViewType(int position) {
        // For paths ["a.mp4", null, "b.mp4"] the types are 1, 0, 1.
        if (paths.get(position) != null) {
            return 1;
    
        }
        return 0;
    }
    
    @Override
    public int getItemCount() {
        return paths.size();
    }
    
    @Override
    public AlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view stays null only for a type other than 0 or 1, and getItemViewType never returns
        // one.
        View view = null;
        switch (viewType) {
            
            
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
                break;
    
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
                break;
        }
    
    
        return new AlbumViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:
                // Ad slots take no data from paths, so nothing is bound to them.
                break;
            
            case 1:

                Glide.with(context).load(paths.get(position)).placeholder(R.drawable.bg_card).into(holder.thumbnail);
                
                // The position is captured at bind time. removeItem calls notifyDataSetChanged, so
                // every row is rebound and the captured positions stay in step with the shrunken
                // list.
                holder.itemView.setOnClickListener(view -> openVideo(position,view));
                holder.deleteButton.setOnClickListener(view -> confirmDelete(position, view));
                break;
        }
        
        
    }
    
    
    private void openVideo(int position, View view) {
        Intent intent = new Intent(context, SaveVideoActivity.class);
        intent.putExtra("videourl", paths.get(position));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    
    private void confirmDelete(int position, View view) {
        
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Sure to Delete?");
        // Because the dialog is cancelable, tapping outside it or pressing back closes it without
        // deleting.
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
                (dialogInterface, i) -> {
                    removeItem(dialogInterface, position);
                })
                .setNegativeButton("NO",
                        (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
        builder.create();
        builder.show();
        
    }
    
    /**
     * Deletes the video file at adapter position i and takes its row off the list.
     */
    private void removeItem(DialogInterface d, int i) {
        try {
            // This guards against a position past the end, such as a late tap after the list
            // shrank. The list is refreshed either way.
            if (paths.size() > i) {
                // remove returns the path it took out of the list, and that path then names the
                // file to delete.
                new File(paths.remove(i)).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
}

/*
 * Shows category tiles in a RecyclerView and reports taps to a single registered listener. Each
 * tile's title comes from the CategoryImg at that position. Its picture comes from the parallel
 * images list of drawable resource ids, so images needs at least as many entries as categories. A
 * tap stores the position in selectedPosition and passes it, along with the whole category list,
 * to the listener.
 */
package com.lorsavio.lyricalvideomaker.india.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.model.CategoryImg;
import com.ak.galaxywallpaperhd1.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    
    
    ArrayList<CategoryImg> categories;
    ArrayList<Integer> images;
    /**
     * Holds the index of the last tapped tile and starts at the first tile.
     */
    public int selectedPosition = 0;
    OnCategoryClickListener listener;
    
    
    public CategoryAdapter(Context context, ArrayList<CategoryImg> categories, ArrayList<Integer> images) {
        this.categories = categories;
        this.images = images;
        
    }
    
    
    @Override
    public int getItemCount() {
        return categories.size();
    }
    
    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
        CategoryImg category = categories.get(position);
        holder.title.setText(category.getCategory());
        
        // image_url only decides whether a picture is shown. The picture itself is the resource id
        // at the same index in images, resized to 130 by 80 pixels.
        if (!TextUtils.isEmpty(category.getImage_url())) {
            Picasso.get().load(images.get(position)).resize(130, 80).into(holder.image);
        } else {
            // Holders are recycled, so the pending load is cancelled first. Otherwise an earlier
            // request could still land in this reused ImageView after it has been cleared.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        
        if (selectedPosition == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.GONE);
            
        }
        holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
        
    }
    
    private void onItemClicked(int position, View view) {
        selectedPosition = position;
        // The listener is called with no null check, so setOnCategoryClickListener must run before
        // the first tap.
        listener.onCategoryClick(position, categories);
    }
    
    public void setOnCategoryClickListener(CategoryAdapter.OnCategoryClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }
    
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        
        private TextView title;
        private ImageView image;
        private View divider;
        
        public CategoryViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.cat_img);
            title = view.findViewById(R.id.cat_title);
            divider = view.findViewById(R.id.view);
        }
    }
    
    public interface OnCategoryClickListener {
        void onCategoryClick(int position, ArrayList<CategoryImg> categories);
    }
}

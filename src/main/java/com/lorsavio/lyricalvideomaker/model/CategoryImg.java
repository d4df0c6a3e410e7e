package com.lorsavio.lyricalvideomaker.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one category: its name and image link.
 */
public class CategoryImg {
    /**
     * Gson fills the fields by these JSON keys. Absent keys leave null.
     */
    @SerializedName("category")
    String category;
    @SerializedName("image_url")
    String image_url;

    public String getCategory() {
        return category;
    }

    public String getImage_url() {
        return image_url;
    }
}

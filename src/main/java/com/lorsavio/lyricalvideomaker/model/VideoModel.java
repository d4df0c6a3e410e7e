package com.lorsavio.lyricalvideomaker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one template or video; it travels between screens in an Intent.
 */
public class VideoModel implements Serializable {
    /**
     * Serializable so a list of these can travel as the "mdata" extra. A missing id stays null and
     * yields names like "template_null".
     */
    @SerializedName("id")
    String id;
    @SerializedName("video_link")
    String video_link;
    @SerializedName("video_thumb")
    String video_thumb;
    @SerializedName("template_zip")
    String template_zip;

    public String getId() {
        return id;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideoThumb() {
        return video_thumb;
    }

    public String getTemplate_zip() {
        return template_zip;
    }
}

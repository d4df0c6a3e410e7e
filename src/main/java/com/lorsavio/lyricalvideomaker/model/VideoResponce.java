/*
 * Gson model for a video list reply: the "code" string and a "msg" array of VideoModel entries,
 * mapped by @SerializedName; msg is null if absent from the JSON.
 */
package com.lorsavio.lyricalvideomaker.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoResponce {

    @SerializedName("code")
    String code;
    @SerializedName("msg")
    public ArrayList<VideoModel> msg;


    public VideoResponce() {
    }

    public String getCode() {
        return this.code;
    }

    public ArrayList<VideoModel> getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(ArrayList<VideoModel> msg) {
        this.msg = msg;
    }

}

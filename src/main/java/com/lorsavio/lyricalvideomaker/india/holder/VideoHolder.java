package com.lorsavio.lyricalvideomaker.india.holder;

import com.lorsavio.lyricalvideomaker.model.VideoModel;

/**
 * The template that the editor works on.
 */
public class VideoHolder {
    /**
     * VideoListActivity sets this just before opening the editor. Being static, it holds the last
     * template until it is replaced.
     */
    public static VideoModel videoModel;
}

/*
 * Gson model for a category reply: @SerializedName maps the JSON "code" string and the "msg" array
 * of CategoryImg items; msg stays null when the JSON omits it.
 */
package com.lorsavio.lyricalvideomaker.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse {
    @SerializedName("code")
    String code;
    @SerializedName("msg")
    public ArrayList<CategoryImg> msg;


    public String getCode() {
        return this.code;
    }

    public ArrayList<CategoryImg> getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(ArrayList<CategoryImg> msg) {
        this.msg = msg;
    }

    public CategoryResponse() {

    }
}

package com.prinovan.physics_technique.ims.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of notices. It is null when the key is absent.
 */
public class NewsMessage {

    @SerializedName("data")
    @Expose
    private List<NewsData> data = null;

    public List<NewsData> getData() {
        return data;
    }

}

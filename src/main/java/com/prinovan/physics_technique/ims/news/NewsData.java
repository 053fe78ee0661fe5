/*
 * Holds one notice as Gson reads it from JSON, with each field matched to the key in its
 * SerializedName. There are only getters, so every value stays as parsed.
 */
package com.prinovan.physics_technique.ims.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One institute notice. created_at is a "yyyy-MM-dd hh:mm:ss" string and img may be null.
 */
public class NewsData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("img")
    @Expose
    private String img;
    /**
     * Kept as raw text and never parsed here; the getter returns it unchanged.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}

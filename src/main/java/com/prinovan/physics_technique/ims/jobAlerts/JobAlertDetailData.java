/*
 * Holds the detail of one blog, current-affairs, job-alert or news item as Gson parses it from a
 * detail route. It has the same text fields as a list item plus the author's name, but no id.
 */
package com.prinovan.physics_technique.ims.jobAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Detail of one blog, current-affairs, job-alert or news item.
 */
public class JobAlertDetailData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Kept as raw text, because nothing in this class parses them, so a screen formats them
     * itself.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Name of the author. The key keeps the spelling of its getter.
     */
    @SerializedName("craeted_name")
    @Expose
    private String craeted_name;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCraeted_name() {
        return craeted_name;
    }

}

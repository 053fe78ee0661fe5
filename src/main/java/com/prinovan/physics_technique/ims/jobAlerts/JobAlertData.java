/*
 * Holds one item of the blog, current-affairs, job-alert or news lists as Gson parses it: a name,
 * a description, an image and two timestamps.
 */
package com.prinovan.physics_technique.ims.jobAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One blog, current-affairs, job-alert or news item. Timestamps are "yyyy-MM-dd ..." strings.
 */
public class JobAlertData {

    /**
     * Numeric here, while DetailPageInterface.detail takes its id as a String, so it must be
     * converted at the call.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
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
     * Kept as text; the date part is the leading ten characters of the "yyyy-MM-dd ..." form.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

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

}

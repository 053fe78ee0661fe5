/*
 * Holds one institute course from the all-courses-institute list as Gson parses it: an id, a
 * display name and an image value.
 */
package com.prinovan.physics_technique.ims.mts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam-portal course of an institute.
 */
public class CourseDataMTS {

    /**
     * Boxed, so it is null if the key is missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

}

/*
 * Read-only Gson model filled by reflection; any field whose key is absent stays null.
 */
package com.prinovan.physics_technique.ims.courseBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One course of the branch with its duration and fee.
 */
public class CourseDataBranch {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Duration and fee arrive as strings, so any arithmetic on them needs parsing first; the
     * getters return the text as sent.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("fee")
    @Expose
    private String fee;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getFee() {
        return fee;
    }

}

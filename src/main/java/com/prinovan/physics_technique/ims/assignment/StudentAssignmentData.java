/*
 * Read-only Gson model filled by reflection from the matching JSON keys. Any absent key leaves its
 * field null, so callers must expect null from each getter.
 */
package com.prinovan.physics_technique.ims.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One assignment of a batch. file is the name under upload/assignment/.
 */
public class StudentAssignmentData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}

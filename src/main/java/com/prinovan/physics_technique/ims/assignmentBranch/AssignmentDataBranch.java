/*
 * Read-only Gson model filled by reflection; each of its four fields is null when its key is
 * absent from the JSON.
 */
package com.prinovan.physics_technique.ims.assignmentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One assignment of the branch. file is the name under upload/assignment/.
 */
public class AssignmentDataBranch {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The batch is kept as a plain string, as sent.
     */
    @SerializedName("batch")
    @Expose
    private String batch;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getBatch() {
        return batch;
    }

    public String getFile() {
        return file;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}

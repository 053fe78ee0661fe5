package com.prinovan.physics_technique.ims.batchBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-batch response: a success flag and the branch's batches under message.
 */
public class BatchResponseBranch {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private BatchMessageBranch message;

    public Boolean getSuccess() {
        return success;
    }

    public BatchMessageBranch getMessage() {
        return message;
    }

}

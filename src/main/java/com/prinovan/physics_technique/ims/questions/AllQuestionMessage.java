package com.prinovan.physics_technique.ims.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of the all-questions response. It is null when the key is absent.
 */
public class AllQuestionMessage {

    @SerializedName("data")
    @Expose
    private List<AllQuestionData> data = null;

    public List<AllQuestionData> getData() {
        return data;
    }

}

/*
 * Wraps a JSON response whose "data" object Gson parses into one SeeResultData, left null when the
 * key is absent.
 */
package com.prinovan.physics_technique.ims.see_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeeResultMessage {

    @SerializedName("data")
    @Expose
    private SeeResultData data;

    public SeeResultData getData() {
        return data;
    }

    public void setData(SeeResultData data) {
        this.data = data;
    }

}

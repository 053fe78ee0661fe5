/*
 * Gson model for a view-result message object, holding the list under the JSON key data; the list
 * stays null if that key is absent.
 */
package com.prinovan.physics_technique.ims.ViewResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewResultMessage {

    @SerializedName("data")
    @Expose
    private List<ViewResultData> data = null;

    public List<ViewResultData> getData() {
        return data;
    }

    public void setData(List<ViewResultData> data) {
        this.data = data;
    }

}

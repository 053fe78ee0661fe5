/*
 * Holds the JSON "data" array as a list of EnquiryData entries. The list stays null when the
 * response has no "data" key, so check for null before iterating.
 */
package com.prinovan.physics_technique.ims.enquiry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnquiryMessage {

    @SerializedName("data")
    @Expose
    private List<EnquiryData> data = null;

    public List<EnquiryData> getData() {
        return data;
    }

    public void setData(List<EnquiryData> data) {
        this.data = data;
    }
}

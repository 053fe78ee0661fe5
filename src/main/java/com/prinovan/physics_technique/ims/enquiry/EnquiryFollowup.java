package com.prinovan.physics_technique.ims.enquiry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The followup of an enquiry: its date ("yyyy-MM-dd") and note.
 */
public class EnquiryFollowup {

    @SerializedName("followup_date")
    @Expose
    private String followupDate;
    @SerializedName("remark")
    @Expose
    private String remark;

    public String getFollowupDate() {
        return followupDate;
    }

    public String getRemark() {
        return remark;
    }

}

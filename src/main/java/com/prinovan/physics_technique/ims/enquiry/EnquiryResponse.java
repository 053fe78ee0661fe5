package com.prinovan.physics_technique.ims.enquiry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the enquiry lists: a success flag and the enquiries under message.
 */
public class EnquiryResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private EnquiryMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public EnquiryMessage getMessage() {
        return message;
    }

}

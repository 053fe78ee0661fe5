/*
 * Holds one enquiry as Gson reads it from the enquiry list: the person's name and mobile, the
 * course asked about, the date and an optional nested followup.
 */
package com.prinovan.physics_technique.ims.enquiry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One enquiry. date is "yyyy-MM-dd"; followup is null when none was recorded.
 */
public class EnquiryData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("course_name")
    @Expose
    private String courseName;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Parsed as a nested object, so check getFollowup() for null before reading its date or
     * remark.
     */
    @SerializedName("followup")
    @Expose
    private EnquiryFollowup followup;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDate() {
        return date;
    }

    public EnquiryFollowup getFollowup() {
        return followup;
    }

}

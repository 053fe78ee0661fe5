package com.prinovan.physics_technique.ims.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The generated report: a file name under uploads/excel/exports/.
 */
public class ReportData {

    @SerializedName("file")
    @Expose
    private String file;

    public String getFile() {
        return file;
    }

}

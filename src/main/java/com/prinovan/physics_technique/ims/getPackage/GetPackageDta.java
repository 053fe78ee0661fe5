package com.prinovan.physics_technique.ims.getPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One package of a course. amount is a whole number of rupees and days the validity.
 */
public class GetPackageDta {

    @SerializedName("package_id")
    @Expose
    private Integer packageId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("days")
    @Expose
    private Integer days;

    public Integer getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getDays() {
        return days;
    }

}

package com.prinovan.physics_technique.ims.getPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of packages. It is null when the key is absent.
 */
public class GetPackageMessage {

    @SerializedName("data")
    @Expose
    private List<GetPackageDta> data = null;

    public List<GetPackageDta> getData() {
        return data;
    }

}

package com.prinovan.physics_technique.ims.language;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of the languages response. It is null when the key is absent.
 */
public class LanguageMessage {

    @SerializedName("data")
    @Expose
    private List<LanguageData> data = null;

    public List<LanguageData> getData() {
        return data;
    }

}

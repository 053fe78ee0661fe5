/*
 * Holds one exam language from the languages list as Gson parses it: a numeric id and the name
 * shown for it.
 */
package com.prinovan.physics_technique.ims.language;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam language: its id and display name.
 */
public class LanguageData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}

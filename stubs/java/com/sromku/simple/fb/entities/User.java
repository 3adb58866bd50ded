// Stand-in for the Simple Facebook library (not the real library): a Graph user or page
// (JSON keys "id" and "name"), e.g. the "from" of a video.
package com.sromku.simple.fb.entities;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Response model for the motivation-videos endpoint, shared in the same way as JobdDs: getInstance
 * creates an empty one lazily and setList replaces it.
 */
package com.mirabex.pakarmyjobs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MotivationDs {

    private static MotivationDs _obj;


    @SerializedName("Status")
    public int Status;

    @SerializedName("TotalPages")
    public int TotalPages;

    /**
     * The JSON key is videos, not the field name; the entries' id, name and link fields have no
     * annotations, so Gson matches them by their own names.
     */
    @SerializedName("videos")

    public ArrayList<MotivationData> motivationData = new ArrayList<>();




    public class MotivationData {

        int id;
        String name;
        String link;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public String getLink() {
            return link;
        }
    }

    private MotivationDs() {

    }

    public static MotivationDs getInstance() {

        if (_obj == null) {

            _obj = new MotivationDs();

        }

        return _obj;
    }

    public void setList(MotivationDs li) {

        _obj = li;
    }


}

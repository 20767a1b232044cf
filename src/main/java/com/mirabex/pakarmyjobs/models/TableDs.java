/*
 * Response model for the all-table-data endpoint: one call returns five lookup lists for
 * organizations, cities, education, industries and newspapers, each entry an id, a name and a job
 * count. It is shared through getInstance and setList in the same way as JobdDs.
 */
package com.mirabex.pakarmyjobs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TableDs {

    private static TableDs _obj;


    @SerializedName("Status")
    public int Status;

    @SerializedName("Exception")
    public String Exception;

    @SerializedName("organization")
    public ArrayList<TableDataDS> organization = new ArrayList<>();

    @SerializedName("cities")
    public ArrayList<TableDataDS> cities = new ArrayList<>();

    @SerializedName("education")
    public ArrayList<TableDataDS> education = new ArrayList<>();

    @SerializedName("industry")
    public ArrayList<TableDataDS> industry = new ArrayList<>();

    @SerializedName("newspaper")
    public ArrayList<TableDataDS> newspaper = new ArrayList<>();


    public class TableDataDS {
        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        /**
         * Boxed Integer, so an entry whose JSON lacks job_count reads null rather than 0.
         */
        @SerializedName("job_count")
        public Integer job_count;

    }


    private TableDs() {

    }

    public static TableDs getInstance() {

        if (_obj == null) {

            _obj = new TableDs();

        }

        return _obj;
    }

    public void setList(TableDs li) {

        _obj = li;
    }


}

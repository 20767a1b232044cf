/*
 * Plain holder for one job posting, with public fields that mirror the job entries in JobdDs and
 * one getter per field. Nothing here copies or validates values, so callers see exactly what was
 * assigned.
 */
package com.mirabex.pakarmyjobs.models;

import java.util.ArrayList;

public class JobData {

    public Integer id;
    public String title;
    public String content;
    public String post_date;
    public String gender;
    public String last_date;
    public String img_url;
    public String offical_website;
    public String category_name;
    public String city_name;
    public String industry_name;
    public String organization_name;
    public String newspaper_name;
    /**
     * Starts as an empty list, so code reading education names gets no entries rather than null
     * until the field is reassigned.
     */
    public ArrayList<String> edu_name = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getGender() {
        return gender;
    }

    public String getLast_date() {
        return last_date;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getOffical_website() {
        return offical_website;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public String getNewspaper_name() {
        return newspaper_name;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show up in this object.
     */
    public ArrayList<String> getEdu_name() {
        return edu_name;
    }
}

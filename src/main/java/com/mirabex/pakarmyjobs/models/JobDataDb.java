/*
 * Job posting stored through Sugar ORM: each instance becomes a row whose columns come from these
 * public fields, filled in by the full constructor. It carries the same data as JobData and the
 * job entries in JobdDs. The job's own identifier is kept in Jobid, apart from the record id that
 * SugarRecord manages itself.
 */
package com.mirabex.pakarmyjobs.models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.util.ArrayList;

public class JobDataDb extends SugarRecord {
    /**
     * Sugar ORM builds instances through this empty constructor when it reads rows back, so it has
     * to remain.
     */
    public JobDataDb() {
    }

    /**
     * Declared unique, so no two stored rows can carry the same job identifier.
     */
    @Unique
    public Integer Jobid;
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
    public ArrayList<String> edu_name = new ArrayList<>();

    /**
     * Copies the id argument into Jobid and each other argument into the field of the same name;
     * edu_name keeps the caller's list reference rather than a copy.
     */
    public JobDataDb(Integer id, String title, String content, String post_date, String gender, String last_date, String img_url, String offical_website, String category_name, String city_name, String industry_name, String organization_name, String newspaper_name, ArrayList<String> edu_name) {
        this.Jobid = id;
        this.title = title;
        this.content = content;
        this.post_date = post_date;
        this.gender = gender;
        this.last_date = last_date;
        this.img_url = img_url;
        this.offical_website = offical_website;
        this.category_name = category_name;
        this.city_name = city_name;
        this.industry_name = industry_name;
        this.organization_name = organization_name;
        this.newspaper_name = newspaper_name;
        this.edu_name = edu_name;

    }

    public Integer getJobid() {
        return Jobid;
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

    public ArrayList<String> getEdu_name() {
        return edu_name;
    }
}

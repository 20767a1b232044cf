/*
 * Response model for the job-list endpoints, which Gson fills from JSON using the SerializedName
 * keys: a status, a page count and a list of job entries. One shared instance lives in a static
 * field. getInstance creates an empty one on first use, and setList swaps in a newly received
 * response so later getInstance calls return it. The nested JobdDataDS holds one job with the same
 * fields as JobData and JobDataDb.
 */
package com.mirabex.pakarmyjobs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JobdDs {

    /**
     * Shared response; null until getInstance or setList sets it.
     */
    private static JobdDs _obj;

    @SerializedName("Status")
    public int Status;

    /**
     * Page count reported by the server; the endpoints in ApiInterface take the page to fetch as
     * currentpage.
     */
    @SerializedName("TotalPages")
    public int TotalPages;

    /**
     * Defaults to an empty list, so an instance from getInstance with no response loaded has no
     * jobs rather than a null list.
     */
    @SerializedName("jobx")
    public ArrayList<JobdDataDS> jobx = new ArrayList<>();

    /**
     * Inner, non-static class, so code outside JobdDs needs an enclosing JobdDs instance to
     * construct it with new.
     */
    public class JobdDataDS {
        @SerializedName("id")
        public Integer id;

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("post_date")
        public String post_date;

        @SerializedName("gender")
        public String gender;

        @SerializedName("last_date")
        public String last_date;

        @SerializedName("img_url")
        public String img_url;

        @SerializedName("offical_website")
        public String offical_website;

        @SerializedName("category_name")
        public String category_name;

        @SerializedName("city_name")
        public String city_name;

        @SerializedName("industry_name")
        public String industry_name;

        @SerializedName("organization_name")
        public String organization_name;

        @SerializedName("newspaper_name")
        public String newspaper_name;

        /**
         * Empty when built with the no-argument constructor; the full constructor replaces it with
         * the caller's list.
         */
        @SerializedName("edu_name")
        public ArrayList<String> edu_name = new ArrayList<>();

        public JobdDataDS(Integer id, String title, String content, String post_date, String gender, String last_date, String img_url, String offical_website, String category_name, String city_name, String industry_name, String organization_name, String newspaper_name, ArrayList<String> edu_name) {
            this.id = id;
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

        public JobdDataDS() {

        }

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

        public ArrayList<String> getEdu_name() {
            return edu_name;
        }
    }

    /**
     * Private, so code outside the class obtains instances through getInstance or deserialization
     * rather than new.
     */
    private JobdDs() {

    }

    public static JobdDs getInstance() {

        if (_obj == null) {

            _obj = new JobdDs();

        }

        return _obj;
    }

    /**
     * Replaces the shared instance with li by reference, whichever instance this is called on;
     * passing null makes the next getInstance build a fresh empty response.
     */
    public void setList(JobdDs li) {

        _obj = li;
    }


}

/*
 * Retrofit endpoint definitions: one call fetches the lookup tables, three send different query
 * sets to the same getJobs path, and one pages through motivation videos. Each method returns a
 * Call that does nothing until it is executed or enqueued.
 */
package com.mirabex.pakarmyjobs.webservice;

import com.mirabex.pakarmyjobs.models.JobdDs;
import com.mirabex.pakarmyjobs.models.MotivationDs;
import com.mirabex.pakarmyjobs.models.TableDs;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * The leading slash makes Retrofit resolve this path from the host of the base URL, dropping
     * any path the base URL has.
     */
    @GET("/armyjobs/links/allTableData/")
    Call<TableDs> getAllTableData();

    /**
     * Every argument is a String, page numbers included; Retrofit leaves out any query parameter
     * whose value is null.
     */
    @GET("/armyjobs/links/getJobs/")
    Call<JobdDs> getJobsDataList(@Query("filter") String filter, @Query("oid") String organization, @Query("nid") String newspaper, @Query("iid") String industry, @Query("cid") String city, @Query("cat_id") String cat, @Query("edu_id") String edu, @Query("currentpage") String currentPage);

    @GET("/armyjobs/links/getJobs/")
    Call<JobdDs> getAdvanceList(@Query("advancesearch") String advanceSearch, @Query("oid") String organization, @Query("nid") String newspaper, @Query("iid") String industry, @Query("cid") String city, @Query("cat_id") String cat, @Query("edu_id") String edu, @Query("currentpage") String currentPage, @Query("searchkeyword") String searchKeyword);

    @GET("/armyjobs/links/getJobs/")
    Call<JobdDs> getKeywordSearch(@Query("advancesearch") String advanceSearch, @Query("currentpage") String currentPage, @Query("searchkeyword") String searchKeyword);

    @GET("/armyjobs/links/getMotivationVideos/")
    Call<MotivationDs> getAllVideos(@Query("currentpage") String currentPage);
}

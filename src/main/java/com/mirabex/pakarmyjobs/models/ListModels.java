/*
 * Simple list entry holding an id, a name, an images number and a job count, read through getters.
 */
package com.mirabex.pakarmyjobs.models;

public class ListModels {
    int id;

    public ListModels() {
    }

    String name;
    int images;
    /**
     * Neither constructor sets this, so it stays 0 unless code in this package assigns it
     * directly.
     */
    int job_count;

    public ListModels(int id, String name, int images) {
        this.id = id;
        this.name = name;
        this.images = images;

    }



    public int getImages() {
        return images;
    }

    public int getId() {
        return id;
    }

    public int getJob_count() {
        return job_count;
    }

    public String getName() {
        return name;
    }
}

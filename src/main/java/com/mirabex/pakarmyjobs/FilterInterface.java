package com.mirabex.pakarmyjobs;

/**
 * Single callback with no arguments; implementers decide what it does.
 */
public interface FilterInterface {
    //You can pass arguments here if you want. ex-> (int ex, String am)
    void callApiFromDialog();
}

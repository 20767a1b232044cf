/*
 * Holds shared string keys as public static fields that other code can read and reassign.
 */
package com.mirabex.pakarmyjobs.helper;

public class Constants {

    public static String NEWSPAPER = "newspaper";
    public static String CITIES = "cities";
    public static String ORGANIZATION = "organization";
    public static String EDUCATION = "education";
    public static String INDUSTRY = "industry";
}

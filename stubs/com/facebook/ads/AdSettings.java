/*
 * Stand-in for Facebook Audience Network's AdSettings (com.facebook.ads): keeps the data
 * processing options it is given.
 */
package com.facebook.ads;

public class AdSettings {
    /** The last options set; null until set. */
    public static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}

/*
 * Holds process-wide static values for screen size and a date string.
 */
package com.lorrodor.util;

public class AppData {

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static String date = "2016年1月1日";

}

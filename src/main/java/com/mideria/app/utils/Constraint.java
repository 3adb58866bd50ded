package com.mideria.app.utils;

public class Constraint {
    public static boolean enableAds = true;
    public static boolean enableStartApp = true;
    public static int defaultId = -1;

}

/*
 * Global switches for ads, for the StartApp network, and for the icon color.
 */
package com.mideria.app.utils;

import android.graphics.Color;

public class Constraint {
    public static boolean enableAds = true;
    public static boolean enableStartApp = true;
    public static int iconColor = Color.WHITE;

}

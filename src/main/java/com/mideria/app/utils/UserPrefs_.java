/*
 * Typed accessors over a private SharedPreferences file named after the context's class. The
 * defaults are autoUpdateList true, configData empty and configUpdate 0.
 */
package com.mideria.app.utils;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPrefs_ extends SharedPreferencesHelper {

    private static String getPrefsName(Context context) {
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageNameLength = packageName.length();
        // The package prefix is stripped only when the class name starts with the package followed
        // by a dot. For example, package com.example.app with class com.example.app.MainActivity
        // gives MainActivity, and a class outside the package keeps its full name.
        if (!className.startsWith(packageName) || className.length() <= packageNameLength || className.charAt(packageNameLength) != '.') {
            return className;
        }
        return className.substring(packageNameLength + 1);
    }

    public UserPrefs_(Context context) {
        super(context.getSharedPreferences(getPrefsName(context) + "_UserPrefs", Context.MODE_PRIVATE));
    }

    public BooleanPrefField getAutoUpdateList() {
        return booleanField("autoUpdateList", true);
    }

    public StringPrefField getConfigData() {
        return stringField("configData", "");
    }

    public LongPrefField getConfigUpdate() {
        return longField("configUpdate", 0L);
    }
}

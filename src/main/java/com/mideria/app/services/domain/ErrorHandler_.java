package com.mideria.app.services.domain;

import android.content.Context;

/**
 * Singleton holder for ErrorHandler, bound to the application context.
 */
public final class ErrorHandler_ extends ErrorHandler {

    private static ErrorHandler_ instance_;

    private Context context_;

    private ErrorHandler_(Context context) {
        context_ = context;
    }

    /**
     * Creates the instance on the first call; later calls return it whatever context they pass.
     */
    public static synchronized ErrorHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new ErrorHandler_(context.getApplicationContext());
        }
        return instance_;
    }
}

/*
 * Keeps a static reference to the application, set first in onCreate, which getInstance returns.
 */
package com.mideria.app;

public final class MainApplication_
    extends MainApplication
{

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}

/*
 * Application class whose MultiDexApplication base installs multidex support; onCreate adds
 * nothing beyond the superclass call.
 */
package solitaire2048.ua.kubndayly.solitaire2048.utils;

import android.support.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

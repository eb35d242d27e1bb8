/*
 * Application subclass that gives its own context to PreferenceStore when the process starts.
 */
package com.meldatia.application;

import android.app.Application;

import app.user.PreferenceStore;

@Deprecated
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore.setContext(this);
    }
}

package com.example.mylibrary.application;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * Holds the application for the library's helpers and starts xUtils (its database and http layers).
 */
public class ApplicationHelper {

    private static final ApplicationHelper instance = new ApplicationHelper();

    private Application application;

    private ApplicationHelper() {
    }

    public static ApplicationHelper getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        // xUtils needs the application before any of its database or http calls, so init must run
        // early.
        x.Ext.init(application);
    }

    public Context getApplicationContext() {
        // Requires init first; before it, application is null and this throws.
        return application.getApplicationContext();
    }
}

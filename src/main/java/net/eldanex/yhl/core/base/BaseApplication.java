package net.eldanex.yhl.core.base;

import android.app.Application;
import android.content.Context;

/**
 * The application that the manifest names. Keeps its context for code without one of its own.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

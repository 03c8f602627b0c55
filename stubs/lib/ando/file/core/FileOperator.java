/*
 * Stand-in for the ando.file FileOperator (not served): holds the application context that
 * FileUtils reads names through. MyApplication calls FileOperator.INSTANCE.init(app, isDebug);
 * isDebug changes nothing here.
 */
package ando.file.core;

import android.app.Application;
import android.content.Context;

public final class FileOperator {

    public static final FileOperator INSTANCE = new FileOperator();

    private Context context;

    private FileOperator() {
    }

    public void init(Application application, boolean isDebug) {
        context = application;
    }

    Context getContext() {
        return context;
    }
}

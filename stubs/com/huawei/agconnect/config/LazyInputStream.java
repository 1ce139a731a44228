package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

/**
 * Stand-in for the AppGallery Connect config source (not the real one): the config file, opened
 * when it is read.
 */
public abstract class LazyInputStream {
    protected final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);
}

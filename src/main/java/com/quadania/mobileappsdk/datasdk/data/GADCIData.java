package com.quadania.mobileappsdk.datasdk.data;

import android.content.Context;

import com.quadania.mobileappsdk.datasdk.internal.GADCHashMap;

/**
 * A source of fields that the data SDK adds to its events.
 */
public abstract class GADCIData {
    protected final Context context;
    protected final GADCHashMap dataMap = new GADCHashMap();

    public GADCIData(Context context) {
        this.context = context;
    }

    public GADCHashMap build() {
        return dataMap;
    }
}

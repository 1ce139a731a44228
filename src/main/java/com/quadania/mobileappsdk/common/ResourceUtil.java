package com.quadania.mobileappsdk.common;

import android.content.Context;

public class ResourceUtil {

    /**
     * The app's string resource of that name, or null when the app has none.
     */
    public static String getStringForResName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}

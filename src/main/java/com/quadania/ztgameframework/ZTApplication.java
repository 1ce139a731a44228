/*
 * Application subclass that prepares the Huawei channel and records install attribution data at
 * start-up. Android calls attachBaseContext before onCreate, and it overlays the AGConnect
 * configuration with agconnect-services.json from assets. onCreate then hands the application to
 * Huawei Mobile Services. It also stores the JSON built by getReferrer, which reads one row for
 * this package from the Huawei app market's content provider.
 */
package com.quadania.ztgameframework;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.quadania.mobileappsdk.common.ZTBaseApplication;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 自定义Application，渠道必接数据需放入到此类
 *
 * 【注意】如果已经有Application，那么只用把该文件内的渠道部分内容放入到你本身的Application内即可
 */
public class ZTApplication extends ZTBaseApplication {
    public final static String TAG = "ZTApplication";


    @Override
    public void onCreate() {
        super.onCreate();

        //【huawei】 如果是华为渠道，初始化huawei服务
        HuaweiMobileServicesUtil.setApplication(this);
        Log.d("HuaWeiV4","ZTApplication,onCreate");

        //【gadc_referrer】 监听应用安装时的安装信息
        try {
            // Stored in the data SDK's preference file under _channelData_. A failure is only
            // logged, so application start continues.
            SharedPreferences sp = getSharedPreferences("_GADC_SDK_PREFRENCE_", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("_channelData_", getReferrer()).apply();
        } catch (Throwable t) {
            Log.d("ZTApplication", "hw put Referrer exception:" + t.getMessage());
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("HuaWeiV4","ZTApplication attachBaseContext");
        //【huawei】 如果是华为渠道，读取agconnect-services.json 获取标识
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(base);
        // The stream is opened from assets only when the config asks for it; an IOException is
        // logged and null is returned instead of being thrown.
        config.overlayWith(new LazyInputStream(base) {
            @Override
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                }catch (IOException exception) {
                    Log.d("HuaWeiV4","ZTApplication attachBaseContext exception:" + exception.getMessage());
                    return null;
                }
            }
        });
    }

    /**
     * Column positions in the provider's row; getReferrer picks which ones to read by the row's
     * column count.
     */
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;
    private static final int INDEX_REFERRER = 0;

    private static final String REFERRER_PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    private String getReferrer() {
        JSONObject jsonObject = new JSONObject();
        Uri uri = Uri.parse(REFERRER_PROVIDER_URI);
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = null;
        // The package name is passed as the only selection argument with no selection clause, so
        // the provider itself must interpret it.
        String[] selectionArgs = {getPackageName()};

        Log.i(TAG, "packageName="+getPackageName());

        try {
            cursor = contentResolver.query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // Five or more columns (count > 4) take this branch and read the three times plus
                // a track ID. Exactly four columns fall to the next branch, which reads the
                // referrer from column 0 instead. Three or fewer only log, and "{}" is returned.
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    jsonObject.put("channel_clickTime", cursor.getString(INDEX_ENTER_AG_TIME));
                    jsonObject.put("channel_installTime", cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    jsonObject.put("channel_downloadTime", cursor.getString(INDEX_START_DOWNLOAD_TIME));

                    // The raw track ID is stored before parsing, so it is kept even if it is not
                    // valid JSON.
                    String trackId = cursor.getString(INDEX_TRACKID);
                    jsonObject.put("channel_trackId", trackId);
                    try {
                        if (!TextUtils.isEmpty(trackId)) {
                            // Parsed as JSON, e.g. {"channel":"a","callback":"b"} gives
                            // channel_referrer "a" and channel_callback "b"; optString still adds
                            // the other three keys when absent, and a parse failure keeps the
                            // fields already put.
                            JSONObject trackIdJson = new JSONObject(trackId);
                            jsonObject.put("channel_referrer", trackIdJson.optString("channel"));
                            jsonObject.put("channel_callback", trackIdJson.optString("callback"));
                            jsonObject.put("channel_taskid", trackIdJson.optString("taskid"));
                            jsonObject.put("channel_subtaskid", trackIdJson.optString("subTaskId"));
                            jsonObject.put("channel_rtaid", trackIdJson.optString("RTAID"));
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                } else if (cursor.getColumnCount() > INDEX_START_DOWNLOAD_TIME) {
                    jsonObject.put("channel_referrer", cursor.getString(INDEX_REFERRER));
                    jsonObject.put("channel_clickTime", cursor.getString(INDEX_ENTER_AG_TIME));
                    jsonObject.put("channel_installTime", cursor.getString(INDEX_INSTALLED_FINISH_TIME));

                    Log.i(TAG, "hw-getReferrer=" + jsonObject.toString());

                } else {
                    Log.e(TAG, "referrer is null");
                }
            } else {
                Log.e(TAG, "cursor is null");
            }
        } catch (Throwable t) {
            // Any query or JSON error is printed, and the fields already added are still returned.
            t.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on every path, including exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }

        return jsonObject.toString();
    }
}

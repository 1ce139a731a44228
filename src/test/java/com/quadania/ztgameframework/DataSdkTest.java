/*
 * Checks what the data SDK stores and reports at start: the app market referrer, read through a
 * content provider and saved as channel data, and the OAID from MdidSdkHelper. MdidSdkHelper
 * reports the device's Android id as the OAID and reports support only when that id is not empty.
 * Both values end up in data event 1001 sent to SdkServer. The referrer tests run
 * Application.onCreate again after registering ReferrerProvider, since the first start happened
 * before any provider existed.
 */
package com.quadania.ztgameframework;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import com.galbevel.channel.demo.DemoCase;
import com.quadania.mobileappsdk.datasdk.internal.GADCPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DataSdkTest extends DemoCase {

    /** The app market's referrer provider, answering one row. */
    public static class ReferrerProvider extends ContentProvider {
        /**
         * Must be set before each query, because query reads it without a null check.
         */
        static String[] row;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns are named c0, c1 and so on, one per value, and the single row is the array
            // itself. The query's arguments are ignored.
            String[] columns = new String[row.length];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = "c" + i;
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the platform the provider loaded. The write methods below
            // change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static JSONObject referrerAfterStart(String... row) throws Exception {
        ReferrerProvider.row = row;
        // Registers the provider under the market's authority, then reruns the application's
        // start-up so it reads the referrer.
        Robolectric.setupContentProvider(ReferrerProvider.class, "com.huawei.appmarket.commondata");
        RuntimeEnvironment.getApplication().onCreate();
        // Channel data is stored as a JSON string.
        return new JSONObject(GADCPreferences.getChannelData(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void referrerIsStoredAndSentOn() throws Exception {
        // Five columns: columns 1 to 3 give the click, install and download times, and the fifth
        // is JSON whose channel and RTAID become channel_referrer and channel_rtaid.
        JSONObject referrer = referrerAfterStart("ref", "100", "300", "200",
                "{\"channel\":\"ads\",\"callback\":\"cb\",\"taskid\":\"t1\",\"subTaskId\":\"s1\",\"RTAID\":\"r1\"}");
        assertEquals("100", referrer.getString("channel_clickTime"));
        assertEquals("300", referrer.getString("channel_installTime"));
        assertEquals("200", referrer.getString("channel_downloadTime"));
        assertEquals("ads", referrer.getString("channel_referrer"));
        assertEquals("r1", referrer.getString("channel_rtaid"));
        launch();
        // The data event carries the stored channel data unchanged, compared as JSON text.
        assertEquals(referrer.toString(), dataEvent("1001").getString("channel_data"));
    }

    @Test
    public void fourColumnReferrerReadsTheReferrerAndInstallColumns() throws Exception {
        // With four columns the referrer is column 0, and the times come from columns 1 and 2 as
        // before.
        JSONObject referrer = referrerAfterStart("ref", "100", "300", "200");
        assertEquals("ref", referrer.getString("channel_referrer"));
        assertEquals("100", referrer.getString("channel_clickTime"));
        assertEquals("300", referrer.getString("channel_installTime"));
    }

    @Test
    public void noReferrerProviderStoresEmptyJson() throws Exception {
        // Only the start Robolectric ran before the test has happened, with no provider
        // registered, so the stored channel data is an empty JSON object.
        assertEquals("{}", GADCPreferences.getChannelData(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void oaidIsSavedAndReported() throws Exception {
        // Must be set before launch, which is when MdidSdkHelper reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        launch();
        assertEquals("a1b2c3", GADCPreferences.getOAId(activity));
        JSONObject event = dataEvent("1001");
        assertEquals("a1b2c3", event.getString("oaid"));
        // The event's data is compared as exact text, so key order matters.
        assertEquals("{\"init_type\":\"oaid\",\"isSupport\":\"1\"}", event.getString("data"));
    }

    @Test
    public void emptyOaidIsNotSavedAndReportedUnsupported() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        // An empty id is reported as unsupported and is not saved, so the value saved here stays.
        GADCPreferences.saveOAId(RuntimeEnvironment.getApplication(), "earlier");
        launch();
        assertEquals("earlier", GADCPreferences.getOAId(activity));
        assertEquals("0", new JSONObject(dataEvent("1001").getString("data")).getString("isSupport"));
    }
}

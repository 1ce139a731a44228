/*
 * Holds the one channel object that the game drives, and the ZTUserInfo store that the whole SDK
 * shares. newInstance must run first: it loads the config, points the server URLs at it and
 * installs the channel. initQuadaNia then records the listener and game_id. ZTSDK.convertAccount
 * sets the accid that isLogined, the role reports and the order request read. payQuadaNia creates
 * the order, then calls the channel's postPayQuadaNia. Each result reaches the game through
 * sendMessage, which drops it while no listener is set.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.sdk.ZTSDK;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The SDK's entry point for the game. newInstance creates the channel class that the SDK config
 * names; the channel overrides the calls that its platform handles, and the results go back to
 * the game's listener through sendMessage: 1 login, 3 pay, 4 quit, 7 account switch, 8 init.
 */
public abstract class IZTLibBase {
    public static final String TAG = "ZTLibBase";
    private static final String CONFIG_FILE = "ztsdk_config.properties";

    /**
     * Set only at the end of a successful newInstance; null before that.
     */
    private static IZTLibBase sInstance;
    /**
     * Replaced by newInstance, so a game_id or accid set before that call is gone afterwards;
     * GADCSDKApi and ZTSDK read it through getUserInfo.
     */
    private static ZTUserInfo sUserInfo = new ZTUserInfo();

    protected Activity mActivity;
    protected ZTSDK mGameListener;
    private IZTListener mListener;
    /**
     * The pay info of the latest payQuadaNia call, which the channel's postPayQuadaNia reads
     * through getPayInfo.
     */
    private ZTPayInfo mPayInfo;

    /**
     * Reads the SDK config from the assets and creates the channel class it names.
     */
    public static void newInstance(Activity activity) {
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            Properties config = new Properties();
            config.load(in);
            // A fresh store, so keys from an earlier config don't survive; each config key is kept
            // with a prefix, e.g. server as config.server.
            sUserInfo = new ZTUserInfo();
            for (String key : config.stringPropertyNames()) {
                sUserInfo.set("config." + key, config.getProperty(key));
            }
            // Runs before the channel is created, so the URLs already point at the configured
            // server when its constructor runs.
            ZTConsts.Config.setServer(config.getProperty("server"));
            // The named class needs a no-argument constructor, and the cast fails unless it
            // extends this class.
            IZTLibBase lib = (IZTLibBase) Class.forName(config.getProperty("channel")).getDeclaredConstructor().newInstance();
            lib.mActivity = activity;
            lib.mGameListener = new ZTSDK();
            // Assigned last, so after a failure getInstance still returns the previous instance,
            // or null on the first call.
            sInstance = lib;
        } catch (Exception e) {
            throw new IllegalStateException("SDK config " + CONFIG_FILE + " is not usable", e);
        }
    }

    public static IZTLibBase getInstance() {
        return sInstance;
    }

    public static ZTUserInfo getUserInfo() {
        return sUserInfo;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns the Activity itself; GADCSDKApi.instance swaps it for the application context.
     */
    public Context getContext() {
        return mActivity;
    }

    public ZTPayInfo getPayInfo() {
        return mPayInfo;
    }

    public abstract String getAdapter();

    public abstract int getPlatform();

    public void initQuadaNia(String gameID, String platformId, boolean isJT, IZTListener listener) {
        // Stored first so that messages the channel sends from initGASDKChannelBack can reach the
        // game.
        mListener = listener;
        // Set before the channel init, since the events and the order and conversion requests all
        // read game_id.
        sUserInfo.set("game_id", gameID);
        GADCSDKApi.instance(getContext()).agreePrivacy();
        initGASDKChannelBack(gameID, platformId, isJT);
    }

    /**
     * The base only logs; a channel overrides it with its own init.
     */
    public void initGASDKChannelBack(String gameID, String platformId, boolean isJT) {
        Log.d(TAG, "initGASDKChannelBack " + gameID);
    }

    public void sendMessage(int what, ZTMessage message) {
        if (mListener == null) {
            Log.d(TAG, "sendMessage " + what + " without a listener");
            return;
        }
        mListener.onFinished(what, message.errcode, message.getJson_obj());
    }

    public void loginQuadaNia(String gameID, String platformId, boolean isJT) {
        Log.d(TAG, "loginQuadaNia");
    }

    public boolean isLogined() {
        // True once convertAccount has stored an accid; a later newInstance call makes it false
        // again.
        return sUserInfo.get("accid") != null;
    }

    public void loginOkQuadaNia(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        Map<String, Object> role = role(roleId, roleName, roleLevel, zoneId);
        role.put("zone_name", zoneName);
        reportRole("role_login", role);
    }

    public void createRoleQuadaNia(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        Map<String, Object> role = role(roleId, roleName, roleLevel, zoneId);
        role.put("zone_name", zoneName);
        reportRole("role_create", role);
    }

    public void roleLevelUpQuadaNia(String roleId, String roleName, String roleLevel, String zoneId, int vipLevel) {
        Map<String, Object> role = role(roleId, roleName, roleLevel, zoneId);
        role.put("vip_level", vipLevel);
        reportRole("role_level_up", role);
    }

    private Map<String, Object> role(String roleId, String roleName, String roleLevel, String zoneId) {
        Map<String, Object> role = new HashMap<>();
        // Read when the report is made, so a report sent before login has a null accid.
        role.put("accid", sUserInfo.get("accid"));
        role.put("role_id", roleId);
        role.put("role_name", roleName);
        role.put("role_level", roleLevel);
        role.put("zone_id", zoneId);
        return role;
    }

    private void reportRole(String eventId, Map<String, Object> role) {
        GADCSDKApi.instance(getContext()).event(eventId, new JSONObject(role).toString(), 0, true);
    }

    /**
     * Creates the order on the SDK server, sets its id on the pay info and hands on to the
     * channel's postPayQuadaNia. A failed order is pay failure (message 3, errcode -1).
     */
    public void payQuadaNia(ZTPayInfo payInfo) {
        mPayInfo = payInfo;
        // A copy, so the keys added below stay out of the pay info; they replace any same-named
        // keys the game set.
        Map<String, Object> params = new HashMap<>(payInfo.params);
        params.put("game_id", sUserInfo.get("game_id"));
        params.put("accid", sUserInfo.get("accid"));
        params.put("device_udid", ZTDeviceUtil.getDeviceUdid(getContext()));
        ZTHttpService.post().url(ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL).addParams(params).enqueue(new ZTDefaultAsynCallback() {
            @Override
            public void onSuccess(ZTHttpBaseBean bean) {
                super.onSuccess(bean);
                try {
                    // Runs on the main thread. An answer that isn't JSON, lacks code, or has a
                    // code other than 0 ends in payFailed.
                    JSONObject answer = new JSONObject(bean.rawResponse);
                    if (answer.getInt("code") == 0) {
                        // A missing order_id becomes an empty string through optString.
                        payInfo.setOrderId(answer.optString("order_id"));
                        postPayQuadaNia();
                        return;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "payQuadaNia answer: " + e.getMessage());
                }
                payFailed();
            }

            @Override
            public void onServerFailure(int code, String message) {
                super.onServerFailure(code, message);
                // A non-2xx status is a pay failure, and so is a network failure below.
                payFailed();
            }

            @Override
            public void onNetFailure(Throwable throwable) {
                super.onNetFailure(throwable);
                payFailed();
            }
        });
    }

    private void payFailed() {
        ZTMessage message = new ZTMessage();
        message.errcode = -1;
        sendMessage(3, message);
    }

    /**
     * Channels override this; by the time it runs, getPayInfo holds the order id.
     */
    protected void postPayQuadaNia() {
        Log.d(TAG, "postPayQuadaNia");
    }

    public void switchAccountQuadaNia() {
        Log.d(TAG, "switchAccountQuadaNia");
    }

    public void enterCenterQuadaNia() {
        Log.d(TAG, "enterCenterQuadaNia");
    }

    public boolean isHasCenterQuadaNia() {
        return false;
    }

    public boolean isHasSwitchAccountQuadaNia() {
        return false;
    }

    public boolean isHasQuitDialog() {
        return false;
    }

    /**
     * Without a channel quit dialog the game exits at once: message 4.
     */
    public void quitQuadaNia() {
        // Sends errcode 0 with an empty JSON object.
        sendMessage(4, new ZTMessage());
    }

    /**
     * Calls the channel class's public static method of that name with the params; a name that it
     * lacks is only logged.
     */
    public void callFunction(String name, Map<String, String> params) {
        try {
            // getMethod sees only public methods that take a Map, and invoking with a null target
            // works only for static ones. So calling an instance method also ends in the log
            // below, as does any exception the method throws.
            getClass().getMethod(name, Map.class).invoke(null, params);
        } catch (Exception e) {
            Log.d(TAG, "callFunction " + name + " not done: " + e);
        }
    }

    public void openBaseWeb(String url) {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * These lifecycle hooks are empty here, for channels to override.
     */
    public void onStartQuadaNia() {
    }

    public void onRestartQuadaNia() {
        Log.d(TAG, "onRestartQuadaNia");
    }

    public void onResumeQuadaNia() {
    }

    public void onPauseQuadaNia() {
    }

    public void onStopQuadaNia() {
    }

    public void destroyQuadaNia() {
    }

    public void onActivityResultQuadaNia(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Connects the host SDK base class to HMS game services, account sign-in and in-app purchases, and
 * reports outcomes to the game through sendMessage with numeric message types. Initialization runs
 * initGASDKChannelBack into onHWInit, which sets hwInit and shows the floating window on success.
 * The same call scans owned consumable and non-consumable purchases so paid orders are posted to
 * the server again. Login goes silentLogin, then on failure login, onActivityResultQuadaNia and
 * handleSignInResult; both paths meet in currentPlayerInfo, which stores currentPlayer and then
 * calls convertAccount. Payment goes postPayQuadaNia, creatPurchaseIntentRequset, the cashier
 * activity under PAY_INTENT, handlePayResult and verifyPurchaseData, which posts the signed
 * purchase data and consumes consumables the server accepts. Static methods reach the instance
 * through getInstance(), while instance methods use the inherited mActivity.
 */
package com.galbevel.channel.huawei;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.sdk.ZTConvertSimple;
import com.quadania.mobileappsdk.sdk.ZTSDK;
import com.quadania.mobileappsdk.utils.ReflectUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTLibHuawei extends IZTLibBase {
    private static boolean consumeSandBox = true;
    /**
     * Log tag for the instance methods; the static query and policy methods log under their own
     * literal tag instead.
     */
    private static final String tag = "GiantHuaWei";
    /**
     * The request codes route results in onActivityResultQuadaNia, so the two must stay different
     * from each other.
     */
    private final int SIGN_IN_INTENT = 3000;
    /**
     * Passed to Status.startResolutionForResult when the cashier opens, so the payment result
     * comes back through the same onActivityResultQuadaNia routing as sign-in.
     */
    private final int PAY_INTENT = 3001;

    private String mGameID;
    /**
     * Copied from the player in currentPlayerInfo; convertAccount reads the id from currentPlayer
     * rather than from this field.
     */
    private String playerID;
    /**
     * Set only by a successful getGamePlayer in currentPlayerInfo, just before convertAccount is
     * called, and convertAccount reads all its player fields from it, so that order must be kept.
     */
    private Player currentPlayer;
    private String transactionId;
    /**
     * HMS price-type values used in IAP requests. verifyPurchaseData compares a purchase's kind
     * with CONSUMABLE to decide whether to consume it. The productType the game puts in the pay
     * extra uses other numbers: creatPurchaseIntentRequset maps 0 to NON_CONSUMABLE (1) and 1 to
     * CONSUMABLE (0).
     */
    public static final int CONSUMABLE = 0;
    public static final int NON_CONSUMABLE = 1;
    /**
     * Also stored in tagPriceType, where it marks that the purchase in progress is a subscription.
     */
    public static int SUBSCRIPTION = 2;
    /**
     * Written in the init success callback and read by showFloatWindowNewWay from lifecycle calls;
     * volatile makes the write visible to whichever thread makes the later read.
     */
    private volatile boolean hwInit = false;
    /**
     * Passed to getGamePlayer in currentPlayerInfo. Only loginQuadaNia sets it, and only to true
     * when the config flag is "1"; nothing shown sets it back to false.
     */
    private boolean has_playerid = false;
    /**
     * -1 means no subscription is pending. creatPurchaseIntentRequset sets it to SUBSCRIPTION, and
     * handlePayResult reads it on return code 60051 to choose the "already subscribed" toast, then
     * resets it to -1.
     */
    private int tagPriceType = -1;

    @Override
    public String getAdapter() {
        try {
            if ("1".equals(getUserInfo().get("config.giant.isoverseas"))) {
                return "huaweioverseas2";
            } else {
                return "huawei3";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "huawei3";
        }
    }

    /**
     * Calls the DRM check by reflection, so the build does not need the DRM class at compile time.
     * It passes the activity, package name, DRM id and public key from config, and a missing class
     * or failing check is only logged.
     */
    public static void checkLicense(Map<String, String> map) {
        try {
            ReflectUtils.reflect("com.galbevel.channel.hwhuawei.drm.HWDRM")
                    .method("check", IZTLibBase.getInstance().getActivity(), IZTLibBase.getInstance().getActivity()
                            .getPackageName(), IZTLibBase.getUserInfo().get("config.drm.id"), IZTLibBase.getUserInfo()
                            .get("config.drm.publickey"));
        } catch (Throwable e) {
            Log.e("HWFRMCheck", "HWDRM throwable" + e.getMessage());
        }
    }

    /**
     * Uses the same overseas flag as getAdapter: "1" gives 135, anything else gives 34, and any
     * exception also gives 34.
     */
    public int getPlatform() {
        try {
            return "1".equals(IZTLibBase.getUserInfo().get("config.giant.isoverseas")) ? 135 : 34;
        } catch (Throwable e) {
            e.printStackTrace();
            return 34;
        }
    }

    /**
     * After the base setup, starts HMS init and at once scans both owned-purchase kinds, without
     * waiting for init to succeed. The scans call verifyPurchaseData with showToast false, so
     * orders found here are reported to the server but send no pay message to the game.
     */
    public void initGASDKChannelBack(String gameID, String platformId, boolean isJT) {
        super.initGASDKChannelBack(gameID, platformId, isJT);
        onHWInit();
        obtainOwnedPurchases();
        obtainOwnedNonConsumablePurchases();
    }

    private Handler getPlayExtraInfoHandler = new Handler();
    /**
     * -2 marks an unknown age; convertAccount adds hasAdult to the account parameters only when
     * the value differs from -2.
     */
    private int age = -2;

    /**
     * Starts JosApps init with the game sign-in parameters and reports the result as message type
     * 8, errcode 0 or -1. The synchronized lock covers only setting up the calls; the listeners
     * run later, outside it. checkVersion starts right after, whatever the init outcome turns out
     * to be.
     */
    public synchronized void onHWInit() {
        Log.e(tag, "hwinit");
        JosAppsClient appsClient = JosApps.getJosAppsClient(mActivity);
        appsClient
                .init(
                        new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
                            public void onExit() {
                                IZTLibBase.getInstance().switchAccountQuadaNia();
                            }
                        }))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(tag, "OnSuccessListener");
                        // Must come before showFloatWindowNewWay, which does nothing while hwInit
                        // is false.
                        hwInit = true;
                        showFloatWindowNewWay();
                        ZTMessage message = new ZTMessage();
                        message.errcode = 0;
                        sendMessage(8, message);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                Log.e(tag, "addOnFailureListener");
                exception.printStackTrace();
                ZTMessage message = new ZTMessage();
                message.errcode = -1;
                sendMessage(8, message);
                if (exception instanceof ApiException) {
                    ApiException apiException = (ApiException) exception;
                    int statusCode = apiException.getStatusCode();
                    // On status 7401 the activity is finished first, with any error ignored, and
                    // then the process is ended.
                    if (statusCode == 7401) {
                        try {
                            mActivity.finish();
                        } catch (Throwable ignored) {
                        }

                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    // On status 907135003 the whole init runs again, including another
                    // checkVersion. No retry count is kept, so each failure with this code starts
                    // one more attempt.
                    if (statusCode == 907135003) {
                        onHWInit();
                    }
                }
            }
        });

        // Version-check errors are swallowed so they cannot break init.
        try {
            checkVersion();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initQuadaNia(String gameID, String platformId, boolean isJT, IZTListener listener) {
        Log.d(tag, "initQuadaNia");
        mGameID = gameID;
        super.initQuadaNia(gameID, platformId, isJT, listener);
    }

    /**
     * Does nothing until init has succeeded. onResumeQuadaNia calls it again so the window comes
     * back after onPauseQuadaNia hides it.
     */
    private void showFloatWindowNewWay() {
        try {
            if (hwInit) {
                Games.getBuoyClient(mActivity).showFloatWindow();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Asks the app update client about a newer version. In onUpdateInfo, status and failcause
     * default to 1001 and 1002 when the extras are missing; these only reach the log. The other
     * three callbacks only log.
     */
    private void checkVersion() {
        Log.d(tag, "checkVersion");
        JosApps.getAppUpdateClient(mActivity).checkAppUpdate(mActivity, new CheckUpdateCallBack() {
            public void onUpdateInfo(Intent intent) {
                Log.d(tag, "checkVersion onUpdateInfo");
                if (intent != null) {
                    int status = intent.getIntExtra("status", 1001);
                    int rtnCode = intent.getIntExtra("failcause", 1002);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable updateInfo = intent.getSerializableExtra("updatesdk_update_info");
                    Log.d(tag, "checkVersion，onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
                    // The instanceof test is also false for a null extra, so the update dialog
                    // appears only when real upgrade info is present.
                    if (updateInfo instanceof ApkUpgradeInfo) {
                        Log.d(tag, "checkVersion，There is a new update");
                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) updateInfo;
                        JosApps.getAppUpdateClient(mActivity).showUpdateDialog(mActivity, upgradeInfo, false);
                    }
                }
            }

            public void onMarketInstallInfo(Intent intent) {
                Log.d(tag, "checkVersion onMarketInstallInfo");
            }

            public void onMarketStoreError(int i) {
                Log.d(tag, "checkVersion onMarketStoreError");
            }

            public void onUpdateStoreError(int i) {
                Log.d(tag, "checkVersion onUpdateStoreError");
            }
        });
    }

    /**
     * Reads the has_playerid config flag before signing in, because currentPlayerInfo passes it to
     * getGamePlayer. The isEmpty test adds nothing beyond the equals("1") check.
     */
    public void loginQuadaNia(String gameID, String platformId, boolean isJT) {
        Log.d(tag, "loginQuadaNia");
        super.loginQuadaNia(gameID, platformId, isJT);
        if (!TextUtils.isEmpty(IZTLibBase.getUserInfo().get("config.has_playerid")) &&
                "1".equals(IZTLibBase.getUserInfo().get("config.has_playerid"))) {
            has_playerid = true;
        }
        silentLogin();
    }

    /**
     * Silent and interactive sign-in both build their service from these game parameters, so the
     * two paths sign into the same scope.
     */
    public AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * A silent success goes straight to currentPlayerInfo. Any failure, whether an ApiException or
     * not, falls back to the interactive login screen.
     */
    private void silentLogin() {
        Log.d(tag, "silentLogin");
        AccountAuthService service = AccountAuthManager.getService(mActivity, getHuaweiIdParams());
        Task<AuthAccount> task = service.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Log.d(tag, "silentLogin onSuccess");
                currentPlayerInfo();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(tag, "silentLogin onFailure" + e.getMessage());
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errMsg = "silentLogin onFailure:" + apiException.getStatusCode();
                    Log.i(TAG, errMsg);
                }
                login();
            }
        });
    }

    /**
     * The sign-in result arrives in onActivityResultQuadaNia under SIGN_IN_INTENT and is handled by
     * handleSignInResult.
     */
    private void login() {
        Log.d(tag, "login");
        AccountAuthService service = AccountAuthManager.getService(mActivity, getHuaweiIdParams());
        mActivity.startActivityForResult(service.getSignInIntent(), SIGN_IN_INTENT);
    }

    /**
     * The base class sees every result first. This class then handles only SIGN_IN_INTENT and
     * PAY_INTENT and just logs other codes.
     */
    public void onActivityResultQuadaNia(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResultQuadaNia,requestCode:" + requestCode + ",resultCode:" + resultCode);
        super.onActivityResultQuadaNia(requestCode, resultCode, data);
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);
        } else if (PAY_INTENT == requestCode) {
            handlePayResult(data);
        } else {
            Log.d(tag, "unknown requestCode in onActivityResult");
        }
    }

    /**
     * Reports failure as message type 1 with errcode -1 in each of four cases: null intent, empty
     * result extra, a non-zero status in the parsed JSON, or a parse error. resultCode is not
     * checked; only the status inside the JSON decides whether currentPlayerInfo runs.
     */
    private void handleSignInResult(Intent data) {
        Log.d(tag, "handleSignInResult");
        if (data == null) {
            Log.d(tag, "handleSignInResult,signIn intent is null");
            ZTMessage message = new ZTMessage();
            message.errcode = -1;
            sendMessage(1, message);
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.d(tag, "SignIn result is empty");
            ZTMessage message = new ZTMessage();
            message.errcode = -1;
            sendMessage(1, message);
            return;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                Log.d(tag, "handleSignInResult parseAuthResultFromIntent onSuccess");
                currentPlayerInfo();
            } else {
                Log.i(tag, "handleSignInResult parseAuthResultFromIntent onFailure" + ",status:" + signInResult.getStatus().getStatusCode());
                ZTMessage message = new ZTMessage();
                message.errcode = -1;
                sendMessage(1, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ZTMessage message = new ZTMessage();
            message.errcode = -1;
            sendMessage(1, message);
        }
    }

    /**
     * On success, stores the player and its id, then calls convertAccount. On failure, sends
     * message type 1 with errcode -1; for statuses 7400 and 7018 it also starts onHWInit again
     * first, but it does not retry the player lookup.
     */
    private void currentPlayerInfo() {
        Log.d(tag, "currentPlayerInfo");
        Games.getPlayersClient(mActivity).getGamePlayer(has_playerid).addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Log.i(tag, "currentPlayerInfo getCurrentPlayer success, player info: " + player.toString());
                currentPlayer = player;
                playerID = currentPlayer.getPlayerId();
                convertAccount();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    if ((7400 == apiException.getStatusCode()) || (7018 == apiException.getStatusCode())) {
                        onHWInit();
                    }
                }
                ZTMessage message = new ZTMessage();
                message.errcode = -1;
                sendMessage(1, message);
            }
        });
    }

    // Reads cp_id from the client section of agconnect-services.json in assets
    private String getHwCPId() {
        InputStream stringStream = null;
        try {
            // Reads the asset line by line and joins the lines without separators, which is enough
            // for JSON.
            stringStream = getInstance().getContext().getAssets().open("agconnect-services.json");
            String content;
            // try-with-resources closes the reader and with it the stream. The catch below also
            // closes the stream itself when reading fails, attaches any close error as suppressed,
            // and rethrows.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(stringStream))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                content = sb.toString();
            } catch (Throwable readError) {
                try {
                    if (stringStream != null) stringStream.close();
                } catch (Throwable closeError) {
                    readError.addSuppressed(closeError);
                }

                throw readError;
            }
            // A missing asset, unreadable content or a missing "client" object makes this return
            // null through the catch. A "client" object without cp_id gives optString's empty
            // string instead.
            return new JSONObject(content).getJSONObject("client").optString("cp_id");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With config.login.third set to "1", sends the raw player fields to the game as message type
     * 1. Otherwise it builds server parameters and hands them to mGameListener.convertAccount. The
     * success callback only stores entity and sign in user info when the response has both; it
     * sends no message itself.
     */
    private void convertAccount() {
        if ("1".equals(IZTLibBase.getUserInfo().get("config.login.third"))) {
            ZTMessage message = new ZTMessage();
            message.errcode = 0;
            message.put("displayName", currentPlayer.getDisplayName());
            message.put("playerId", currentPlayer.getPlayerId());
            message.put("signTs", currentPlayer.getSignTs());
            message.put("playerSign", currentPlayer.getPlayerSign());
            message.put("playerLevel", currentPlayer.getLevel());
            message.put("unionId", currentPlayer.getUnionId());
            message.put("openId", currentPlayer.getOpenId());
            message.put("accessToken", currentPlayer.getAccessToken());
            sendMessage(1, message);
        } else {
            Log.d(tag, "convertAccount currentVersion:" + mGameListener.getCurrentVersion());
            Map<String, Boolean> options = new HashMap<>();
            options.put("account", true);
            Map<String, Object> params = new HashMap<>();
            // Newlines are stripped from the player signature, so "ab\ncd" is sent as "abcd".
            params.put("sign", currentPlayer.getPlayerSign().replaceAll("\n", ""));
            params.put("ts", currentPlayer.getSignTs());
            params.put("player_id", currentPlayer.getPlayerId());
            params.put("account", currentPlayer.getDisplayName());
            params.put("player_level", currentPlayer.getLevel());
            params.put("accessToken", currentPlayer.getAccessToken());
            params.put("displayName", currentPlayer.getDisplayName());
            params.put("unionId", currentPlayer.getUnionId());
            params.put("openId", currentPlayer.getOpenId());

            // cp_id is added even when getHwCPId returned null.
            String cpId = getHwCPId();
            Log.i(TAG, "cp_id | " + cpId);
            params.put("cp_id", cpId);

            Log.d(tag, "convertAccount version4 : age = " + age);
            if (age != -2) {
                params.put("hasAdult", age);
            }

            // options marks the conversion as an account exchange; the listener uses mActivity and
            // this adapter together with the parameters built above.
            mGameListener.convertAccount(mActivity, this, params, options, new ZTConvertSimple() {
                public void onSuccess(ZTSDK sdk, IZTLibBase lib) {
                    try {
                        JSONObject jsonObject = sdk.jsonObject;
                        if (jsonObject != null && jsonObject.has("entity") && jsonObject.has("sign")) {
                            IZTLibBase.getUserInfo().set("entity", jsonObject.getJSONObject("entity").toString());
                            IZTLibBase.getUserInfo().set("sign", jsonObject.getString("sign"));
                        }
                    } catch (Throwable e) {
                        Log.d(tag, "convertAccount  onSuccess exception:" + e.getMessage());
                    }
                }
            });
        }

    }

    /**
     * Returns true unconditionally, which tells the caller this channel supports switching
     * accounts.
     */
    public boolean isHasSwitchAccountQuadaNia() {
        Log.d(tag, "isHasSwitchAccountQuadaNia");
        return true;
    }

    /**
     * Signs out through the HuaweiIdAuth service with its own game parameters. An
     * OnCompleteListener runs on success and on failure, so accid is cleared and message type 7
     * with errcode 0 goes out either way.
     */
    public void switchAccountQuadaNia() {
        Log.d(tag, "switchAccountQuadaNia");
        HuaweiIdAuthParams params = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthManager.getService(mActivity, params).signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d(tag, "switchAccountQuadaNia onComplete");
                IZTLibBase.getUserInfo().set("accid", null);
                ZTMessage message = new ZTMessage();
                message.errcode = 0;
                sendMessage(7, message);
            }
        });
    }

    /**
     * Shows the floating window again after onPauseQuadaNia hid it; before init succeeds this does
     * nothing.
     */
    public void onResumeQuadaNia() {
        Log.d(tag, "onResumeQuadaNia");
        super.onResumeQuadaNia();
        showFloatWindowNewWay();
    }

    public void onPauseQuadaNia() {
        Log.d(tag, "onPauseQuadaNia");
        super.onPauseQuadaNia();

        try {
            // Paired with showFloatWindowNewWay in onResumeQuadaNia; errors are ignored so pausing
            // never fails.
            Games.getBuoyClient(mActivity).hideFloatWindow();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only logs and delegates to the base class; onStopQuadaNia and destroyQuadaNia do the same.
     */
    public void onStartQuadaNia() {
        Log.d(tag, "onStartQuadaNia");
        super.onStartQuadaNia();
    }

    public void onStopQuadaNia() {
        Log.d(tag, "onStopQuadaNia");
        super.onStopQuadaNia();
    }

    public void destroyQuadaNia() {
        Log.d(tag, "destroyQuadaNia");
        super.destroyQuadaNia();
    }


    /**
     * Takes the pay info kept by the base class and starts the HMS purchase request with it.
     */
    protected void postPayQuadaNia() {
        Log.d(tag, "postPayQuadaNia");
        ZTPayInfo payInfo = getPayInfo();
        Log.d(tag, "postPayQuadaNia，getProductId:" + payInfo.getProductId() + "|");
        Log.d(tag, "postPayQuadaNia，getOrderId:" + payInfo.getOrderId() + "|");
        Log.d(tag, "postPayQuadaNia，getExtra:" + payInfo.getExtra() + "|");
        creatPurchaseIntentRequset(payInfo);
    }


    /**
     * Builds the HMS purchase request from the pay info. Price type defaults to 1 (consumable)
     * when the extra lacks productType. An empty order id stops here without a request or a
     * message. Otherwise the order id becomes the developer payload, which handlePayResult and the
     * owned-purchase scans read back with getDeveloperPayload.
     */
    private void creatPurchaseIntentRequset(ZTPayInfo payInfo) {
        Log.d(tag, "creatPurchaseIntentRequset");
        PurchaseIntentReq req = new PurchaseIntentReq();
        //商品
        req.setProductId(payInfo.getProductId());
        //商品类型
        int priceType = 1;
        // Any exception while reading the extra, including a productType that is not a number,
        // leaves priceType at 1.
        try {
            JSONObject jsonObject = payInfo.getJsonExtra();
            Log.i(tag, "creatPurchaseIntentRequset,extra:" + jsonObject.toString());
            if (null != jsonObject && jsonObject.has("productType")) {
                String productType = jsonObject.optString("productType", "1");
                priceType = Integer.valueOf(productType);
            }
        } catch (Exception e) {
            Log.d(tag, "creatPurchaseIntentRequset exception:" + e.getMessage());
            priceType = 1;
        }
        Log.d(tag, "creatPurchaseIntentRequset,priceType:" + priceType);
        // Maps the game's productType to the HMS constant: "0" gives NON_CONSUMABLE (1), "1" gives
        // CONSUMABLE (0), and "2" gives SUBSCRIPTION and also sets tagPriceType. Any other number,
        // such as "3", leaves the price type unset on the request.
        if (priceType == 0) {
            req.setPriceType(NON_CONSUMABLE);
        } else if (priceType == 1) {
            req.setPriceType(CONSUMABLE);
        } else if (priceType == 2) {
            req.setPriceType(SUBSCRIPTION);
            tagPriceType = SUBSCRIPTION;
        }
        //游戏中自己维护的订单号
        if (TextUtils.isEmpty(payInfo.getOrderId())) {
            return;
        }
        req.setDeveloperPayload(payInfo.getOrderId());
        // The createPurchaseIntent call is asynchronous; the outcome arrives in one of the two
        // listeners below.
        Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Log.d(tag, "creatPurchaseIntentRequset onSuccess");
                Status status = result.getStatus();
                // Returns only after the cashier starts. A status without a resolution, or a
                // SendIntentException while starting it, falls through to message type 3 with
                // errcode -1.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(mActivity, PAY_INTENT);
                        return;
                    } catch (IntentSender.SendIntentException exp) {
                        Log.d(tag, "creatPurchaseIntentRequset onSuccess，SendIntentException:" + exp.getMessage());
                    }
                }
                Log.d(tag, "creatPurchaseIntentRequset onSuccess purchase not allow");
                ZTMessage message = new ZTMessage();
                message.errcode = -1;
                sendMessage(3, message);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(tag, "creatPurchaseIntentRequset onFailure");
                // IapApiException details are only logged; every failure sends the same message
                // type 3 with errcode -1.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d(tag, "creatPurchaseIntentRequset onFailure,status:" + status + ",returnCode:" + returnCode);
                }
                ZTMessage message = new ZTMessage();
                message.errcode = -1;
                sendMessage(3, message);
            }
        });
    }

    /**
     * Turns the cashier result into message type 3. A null intent reports failure at once. A
     * cancel reports -1. A failed or already-owned order reports -1 after rescanning owned
     * purchases. A success is checked on the server before the game hears of it. Any other return
     * code reports -1.
     */
    private void handlePayResult(Intent data) {
        Log.d(tag, "handlePayResult");
        if (data == null) {
            Log.e(tag, "handlePayResult data is null");
            ZTMessage message = new ZTMessage();
            message.errcode = -1;
            sendMessage(3, message);
            return;
        }
        ZTMessage message = new ZTMessage();
        //创建result实例
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
        Log.d(tag, "purchaseResultInfo getReturnCode| " + purchaseResultInfo.getReturnCode());
        switch (purchaseResultInfo.getReturnCode()) {
            case 60000: // ORDER_STATE_CANCEL
                //cancel 取消，关闭支付能窗口
                message.errcode = -1;
                Log.d(tag, "purchaseResultInfo ORDER_STATE_CANCEL");
                sendMessage(3, message);
                break;
            case -1: // ORDER_STATE_FAILED
            case 60051: // ORDER_PRODUCT_OWNED
                message.errcode = -1;
                Log.d(tag, "purchaseResultInfo ORDER_STATE_FAILED or ORDER_PRODUCT_OWNED, ReturnCode:" + purchaseResultInfo.getReturnCode());
                // Rescanning here lets an order that was paid but reported as failed or owned
                // reach the server through the silent scan path.
                obtainOwnedNonConsumablePurchases();
                obtainOwnedPurchases();

                try {
                    // 如果是包月会员支付会触发：错误码
                    // ORDER_PRODUCT_OWNED
                    // 对这些订阅类或者不可消耗类进行查询操作
                    if (60051 == purchaseResultInfo.getReturnCode()) {
                        // The toast appears only when the pending purchase was a subscription, and
                        // tagPriceType is cleared so a later owned-product result does not repeat
                        // it.
                        if (tagPriceType == SUBSCRIPTION) {
                            tagPriceType = -1;
                            //你当前已订阅该档位的会员，无法重复订阅 包月包季和包月类型
                            Toast.makeText(IZTLibBase.getInstance().getContext().getApplicationContext(),
                                    "你当前已订阅该档位的会员，无法重复订阅", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Message type 3 with errcode -1 goes out whether or not the toast was shown.
                sendMessage(3, message);
                break;
            case 0: // ORDER_STATE_SUCCESS
                Log.d(tag, "purchaseResultInfo ORDER_STATE_SUCCESS");
                //更新订单状态，下发货物
                try {
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                    //订单信息
                    String gaOrderId = inAppPurchaseDataBean.getDeveloperPayload();
                    int priceType = inAppPurchaseDataBean.getKind();
                    String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                    int purchaseState = inAppPurchaseDataBean.getPurchaseState();//0：支付成功
                    int purchaseType = inAppPurchaseDataBean.getPurchaseType();
                    Log.d(tag, "purchaseResultInfo ORDER_STATE_SUCCESS inAppPurchaseData:" + inAppPurchaseData);
                    Log.d(tag, "purchaseResultInfo ORDER_STATE_SUCCESS gaOrderId:" + gaOrderId);
                    Log.d(tag, "purchaseResultInfo ORDER_STATE_SUCCESS priceType:" + priceType);
                    Log.d(tag, "purchaseResultInfo ORDER_STATE_SUCCESS purchaseState:" + purchaseState);
                    Log.d(tag, "purchaseResultInfo ORDER_STATE_SUCCESS purchaseType:" + purchaseType);
                    Log.d(tag, "obtainOwnedPurchases onSuccess getGraceExpirationTime :" + inAppPurchaseDataBean.getGraceExpirationTime());
                    // With purchase state 0, showToast true makes verifyPurchaseData send the type
                    // 3 message with the server's verdict; no message is sent from this branch.
                    if (purchaseState == 0) {//支付成功
                        verifyPurchaseData(gaOrderId, priceType, purchaseToken, inAppPurchaseData, inAppPurchaseDataSignature, purchaseType,true);
                    } else {
                        Log.d(tag, "purchaseResultInfo ORDER_STATE_SUCCESS purchaseState !=0");
                        message.errcode = -1;
                        sendMessage(3, message);
                    }

                } catch (Exception e) {
                    Log.d(tag, "purchaseResultInfo ORDER_STATE_SUCCESS exception:" + e.getMessage());
                    message.errcode = -1;
                    sendMessage(3, message);
                }
                break;
            default:
                message.errcode = -1;
                sendMessage(3, message);
                break;
        }
    }


    /**
     * Lists consumable purchases that are still owned, meaning they were paid but not yet
     * consumed. Each one with state 0 is posted to the server without a game message, and consumed
     * once the server accepts it. Entry i of the data list is paired with entry i of the signature
     * list.
     */
    private void obtainOwnedPurchases() {
        Log.d(tag, "obtainOwnedPurchases");
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(CONSUMABLE);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.d(tag, "obtainOwnedPurchases onSuccess");
                //解析调用obtainOwnedPurchases接口返回的结果对象，并获取消耗型商品购买信息的列表
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        // Each entry has its own try, so one entry that fails to parse does not
                        // stop the rest from being sent.
                        try {
                            String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                            String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            //订单信息
                            String gaOrderId = inAppPurchaseDataBean.getDeveloperPayload();
                            int priceType = inAppPurchaseDataBean.getKind();
                            String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();//0：支付成功
                            int purchaseType = inAppPurchaseDataBean.getPurchaseType();
                            Log.d(tag, "obtainOwnedPurchases onSuccess inAppPurchaseData:" + inAppPurchaseData);
                            Log.d(tag, "obtainOwnedPurchases onSuccess gaOrderId:" + gaOrderId);
                            Log.d(tag, "obtainOwnedPurchases onSuccess priceType:" + priceType);
                            Log.d(tag, "obtainOwnedPurchases onSuccess purchaseState:" + purchaseState);
                            Log.d(tag, "obtainOwnedPurchases onSuccess purchaseType:" + purchaseType);
                            if (purchaseState == 0) {
                                verifyPurchaseData(gaOrderId, priceType, purchaseToken, inAppPurchaseData, inAppPurchaseDataSignature, purchaseType,false);
                            } else {
                                Log.d(tag, "obtainOwnedPurchases onSuccess purchaseState != 0");
                            }
                        } catch (Exception e) {
                            Log.d(tag, "obtainOwnedPurchases onSuccess exception:" + e.getMessage());
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(tag, "obtainOwnedPurchases onFailure");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d(tag, "obtainOwnedPurchases onFailure,status:" + status + ",returnCode:" + returnCode);
                }
            }
        });
    }


    /**
     * Same scan for non-consumable purchases. Their kind is not CONSUMABLE, so verifyPurchaseData
     * never consumes them, and each scan posts them to the server again.
     */
    private void obtainOwnedNonConsumablePurchases() {
        Log.d(tag, "obtainOwnedNonConsumablePurchases");
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(NON_CONSUMABLE);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.d(tag, "obtainOwnedNonConsumablePurchases onSuccess");
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        try {
                            String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                            String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            //订单信息
                            String gaOrderId = inAppPurchaseDataBean.getDeveloperPayload();
                            int priceType = inAppPurchaseDataBean.getKind();
                            String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();//0：支付成功
                            int purchaseType = inAppPurchaseDataBean.getPurchaseType();
                            Log.d(tag, "obtainOwnedNonConsumablePurchases onSuccess inAppPurchaseData:" + inAppPurchaseData);
                            Log.d(tag, "obtainOwnedNonConsumablePurchases onSuccess gaOrderId:" + gaOrderId);
                            Log.d(tag, "obtainOwnedNonConsumablePurchases onSuccess priceType:" + priceType);
                            Log.d(tag, "obtainOwnedNonConsumablePurchases onSuccess purchaseState:" + purchaseState);
                            Log.d(tag, "obtainOwnedNonConsumablePurchases onSuccess purchaseType:" + purchaseType);
                            if (purchaseState == 0) {
                                verifyPurchaseData(gaOrderId, priceType, purchaseToken, inAppPurchaseData, inAppPurchaseDataSignature, purchaseType,false);
                            } else {
                                Log.d(tag, "obtainOwnedNonConsumablePurchases onSuccess purchaseState != 0");
                            }
                        } catch (Exception e) {
                            Log.d(tag, "obtainOwnedNonConsumablePurchases onSuccess exception:" + e.getMessage());
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(tag, "obtainOwnedNonConsumablePurchases onFailure");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d(tag, "obtainOwnedNonConsumablePurchases onFailure,status:" + status + ",returnCode:" + returnCode);
                }
            }
        });
    }


    /**
     * Posts one purchase to the server notify URL, built from the create-order base,
     * "/service/notify/", the adapter name and the game id; with adapter huawei3 and game id 100
     * the path ends "/service/notify/huawei3/100". showToast only decides whether a type 3 message
     * goes to the game; no toast is shown here.
     */
    private void verifyPurchaseData(final String gaOrderId, final int priceType, final String purchaseToken,
                                    final String inAppPurchaseData, String inAppPurchaseDataSignature, int purchaseType,boolean showToast) {
        Log.d(tag, "verifyPurchaseData");
        Log.d(tag, "verifyPurchaseData，purchaseType:" + purchaseType);
        String gameId = IZTLibBase.getUserInfo().get("game_id");
        String requestUrl = ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL + "/service/notify/" + getAdapter() + "/" + gameId;
        Log.d(tag, "verifyPurchaseData requestUrl:" + requestUrl);
        // The parameter keys are sent exactly as written; the receiving server reads them under
        // these names.
        Map<String, Object> params = new HashMap<String, Object>(16);
        params.put("order_id", gaOrderId);
        params.put("signture", inAppPurchaseDataSignature);
        params.put("signtureData", inAppPurchaseData);
        params.put("device_udid", ZTDeviceUtil.getDeviceUdid(mActivity));
        // The request is queued asynchronously, so this method returns before any result is known.
        ZTHttpService.post().url(requestUrl).addParams(params).enqueue(new ZTDefaultAsynCallback() {
            public void onSuccess(ZTHttpBaseBean bean) {
                Log.d(tag, "verifyPurchaseData onSuccess");
                super.onSuccess(bean);
                try {
                    String rawResponse = bean.rawResponse;
                    JSONObject response = new JSONObject(rawResponse);
                    int code = response.getInt("code");
                    Log.d(tag, "verifyPurchaseData onSuccess,content:" + rawResponse);
                    ZTMessage message = new ZTMessage();
                    message.errcode = 0;
                    // Response code 0 or 255 counts as accepted: code 255 gives errcode 0, while
                    // code 5 gives errcode -1.
                    if (code != 0 && code != 255) {
                        message.errcode = -1;
                    }
                    if(showToast) {
                        ZTLibHuawei.this.sendMessage(3, message);
                    }
                    // Consumes only after the server accepts and only for consumables. A rejected
                    // consumable stays owned, so the next obtainOwnedPurchases scan posts it
                    // again.
                    if (code == 0|| code == 255) {
                        if (priceType == CONSUMABLE) {
                            ZTLibHuawei.this.consumeOwnedPurchase(purchaseToken);
                        }
                    }
                } catch (JSONException e) {
                    Log.d(tag, "verifyPurchaseData onSuccess json error:" + e.getMessage());
                }

            }

            // Server and network failures both report errcode -1 when showToast is true, and
            // neither one consumes the purchase.
            public void onServerFailure(int i, String s) {
                super.onServerFailure(i, s);
                Log.d(tag, "verifyPurchaseData onServerFailure,code:" + i + ",error:" + s);
                if(showToast) {
                    ZTMessage message = new ZTMessage();
                    message.errcode = -1;
                    ZTLibHuawei.this.sendMessage(3, message);
                }
            }

            public void onNetFailure(Throwable throwable) {
                super.onNetFailure(throwable);
                Log.d(tag, "verifyPurchaseData onNetFailure,e:");
                if(showToast) {
                    ZTMessage message = new ZTMessage();
                    message.errcode = -1;
                    ZTLibHuawei.this.sendMessage(3, message);
                }
            }
        });
    }


    /**
     * Marks a consumable as used so HMS stops listing it as owned. Success and failure are only
     * logged; a failed consume leaves the purchase in the next owned-purchase scan.
     */
    private void consumeOwnedPurchase(String purchaseToken) {
        Log.d(tag, "consumeOwnedPurchase");
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(mActivity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.d(tag, "consumeOwnedPurchase onSuccess");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(tag, "consumeOwnedPurchase onFailure");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d(tag, "consumeOwnedPurchase onFailure,status:" + status + ",returnCode:" + returnCode);
                }
            }
        });
    }


    /**
     * Static entry point that passes the same map straight on to querySkuDetailsAsync.
     */
    public static void querySkuDetailsAsyncChannel(Map<String, String> params) {
        querySkuDetailsAsync(params);
    }

    /**
     * 获取该渠道补单需要的商品信息
     */
    public static void querySkuDetailsAsync(Map<String, String> params) {
        // productType is an HMS price type used as given, so "0" means consumable here, unlike the
        // pay extra. An explicit productType wins. When it is empty, game_id "5205" switches the
        // default from "0" to "1".
        String productType = "0";
        Log.d("Giant - HWHuaWei", "querySkuDetailsAsync");
        if (params == null) {
            return;
        }
        List<String> productIdList = new ArrayList<>();

        // skus is a JSON array string; ["a","b"] yields product ids a and b. A null or malformed
        // string ends in the outer catch and sends nothing.
        String skusString = params.get("skus");

        try {
            String requestedType = params.get("productType");
            if (TextUtils.isEmpty(requestedType)) {
                if ("5205".equals(getUserInfo().get("game_id"))) {
                    productType = "1";
                }
            } else {
                productType = requestedType;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Log.d("Giant - HWHuaWei", "querySkuDetailsAsync:skuIDS" + skusString);
        Log.d("Giant - HWHuaWei", "querySkuDetailsAsync:skuType" + productType);


        try {
            JSONArray jsonArray = new JSONArray(skusString);
            for (int i = 0; i < jsonArray.length(); i++) {
                productIdList.add(jsonArray.get(i).toString());
            }
            ProductInfoReq req = new ProductInfoReq();
            // A productType that is not a number throws here and is also caught by the outer
            // catch, so no request is made.
            req.setPriceType(Integer.parseInt(productType));
            req.setProductIds(productIdList);

            // A static method, so the IAP client is built from the shared instance's activity
            // rather than mActivity.
            Task<ProductInfoResult> task = Iap.getIapClient(getInstance().getActivity()).obtainProductInfo(req);
            task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                @Override
                public void onSuccess(ProductInfoResult result) {
                    Log.i("Giant - HWHuaWei", "querySkuDetailsAsync onSuccess,code:" + result.getReturnCode());
                    Log.d("Giant - HWHuaWei", "querySkuDetailsAsync onSuccess,msg:" + result.getErrMsg());
                    Log.d("Giant - HWHuaWei", "querySkuDetailsAsync onSuccess,size:" + result.getProductInfoList().size());
                    // A non-zero return code sends nothing to the game.
                    if (result.getReturnCode() != 0) {
                        Log.d("Giant - HWHuaWei", "querySkuDetailsAsync onSuccess,code !=0");
                        return;
                    }
                    try {
                        JSONObject resultObject = new JSONObject();
                        JSONArray skuArray = new JSONArray();

                        List<ProductInfo> productInfoList = result.getProductInfoList();
                        // An empty or null product list still sends a message, with an empty skus
                        // array.
                        if (productInfoList != null && productInfoList.size() > 0) {
                            Iterator<ProductInfo> iterator = productInfoList.iterator();

                            while (iterator.hasNext()) {
                                ProductInfo goods = iterator.next();
                                JSONObject skuObject = new JSONObject();
                                skuObject.put("price_currency_code", goods.getCurrency());
                                skuObject.put("original_price", goods.getOriginalLocalPrice());
                                skuObject.put("price", goods.getPrice());
                                // priceType is stored as a string, while the two micros fields
                                // stay numeric.
                                skuObject.put("priceType", goods.getPriceType() + "");
                                skuObject.put("productDesc", goods.getProductDesc());
                                skuObject.put("productId", goods.getProductId());
                                skuObject.put("productName", goods.getProductName());
                                skuObject.put("price_amount_micros", goods.getMicrosPrice());
                                skuObject.put("original_price_micros", goods.getOriginalMicroPrice());
                                skuArray.put(skuObject);
                            }
                        }

                        JSONObject msgObject = new JSONObject();
                        msgObject.put("skus", skuArray);
                        resultObject.put("type", "skuDetails");
                        resultObject.put("msg", msgObject);
                        ZTMessage message = new ZTMessage();
                        message.errcode = 0;
                        message.setJson_obj(resultObject);
                        // Sent as message type 81 with a body shaped
                        // {"type":"skuDetails","msg":{"skus":[...]}}.
                        getInstance().sendMessage(81, message);
                    } catch (Exception exp) {
                        Log.d("Giant - HWHuaWei", "querySkuDetailsAsync onSuccess,parse exception:" + exp.getMessage());
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Log.d("Giant - HWHuaWei", "querySkuDetailsAsync onFailure,returnCode:" + apiException.getStatusCode());
                        Log.d("Giant - HWHuaWei", "querySkuDetailsAsync onFailure,msg:" + apiException.getMessage());
                    } else {
                        Log.d("Giant - HWHuaWei", "querySkuDetailsAsync onFailure else:" + e.getMessage());
                    }
                }
            });
        } catch (Exception exp) {
            Log.d("Giant - HWHuaWei", "querySkuDetailsAsync Exception:" + exp.getMessage());
        }
    }


    /**
     * Static entry point that passes the same map straight on to getPaidList.
     */
    public static void getPaidListChannel(Map<String, String> params) {
        getPaidList(params);
    }

    /**
     * 获取该渠道玩家购买的商品id列表
     */
    public static void getPaidList(Map<String, String> params) {
        // Resolves productType the same way as querySkuDetailsAsync: an explicit value wins,
        // otherwise "0", or "1" for game_id "5205". If reading params throws, for example on a
        // null map, the default is kept.
        String productType = "0";
        Log.d("Giant - HWHuaWei", "getPaidList");
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        try {
            String requestedType = params.get("productType");
            if (TextUtils.isEmpty(requestedType)) {
                if ("5205".equals(getUserInfo().get("game_id"))) {
                    productType = "1";
                }
            } else {
                productType = requestedType;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        req.setPriceType(Integer.valueOf(productType));
        // A copy that the anonymous listener can capture; productType itself is reassigned above
        // and so cannot be used inside the listener.
        String finalProductType = productType;
        Task<OwnedPurchasesResult> task = Iap.getIapClient(getInstance().getActivity()).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.d("Giant - HWHuaWei", "getPaidList onSuccess : " + result);
                JSONArray receiptArray = new JSONArray();
                JSONArray receiptInfoArray = new JSONArray();
                JSONObject obj = new JSONObject();
                // A null result or a null data list sends nothing to the game.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    try {
                        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                            String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            String productId = inAppPurchaseDataBean.getProductId();
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();//0：支付成功
                            Log.d("Giant - HWHuaWei", "getPaidList onSuccess productId:" + productId);
                            Log.d("Giant - HWHuaWei", "getPaidList onSuccess purchaseState:" + purchaseState);
                            JSONObject receiptInfoObj = new JSONObject();
                            // Only purchases in state 0 are listed, and each adds one entry to
                            // both arrays, so purchaseObj entry i describes productId entry i.
                            if (purchaseState == 0) {
                                receiptArray.put(productId);
                                receiptInfoObj.put("purchaseState", inAppPurchaseDataBean.getPurchaseState());
                                receiptInfoObj.put("isSubValid", inAppPurchaseDataBean.isSubValid());
                                receiptInfoArray.put(receiptInfoObj);
                            } else {
                                Log.d("Giant - HWHuaWei", "getPaidList onSuccess purchaseState != 0");
                            }
                        }
                        JSONObject msgObject = new JSONObject();
                        msgObject.put("productId", receiptArray);
                        // "2" is the subscription price type; only then is the per-purchase detail
                        // with isSubValid added.
                        if ("2".equals(finalProductType)){
                            msgObject.put("purchaseObj", receiptInfoArray);
                        }
                        obj.put("type", "paidList");
                        obj.put("msg", msgObject);
                        ZTMessage message = new ZTMessage();
                        message.errcode = 0;
                        message.setJson_obj(obj);
                        // Sent as message type 81 with type "paidList"; an exception anywhere in
                        // the loop drops the whole message.
                        getInstance().sendMessage(81, message);
                    } catch (Exception exp) {
                        Log.d("Giant - HWHuaWei", "getPaidList onSuccess exception:" + exp.getMessage());
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("Giant - HWHuaWei", "obtainOwnedNonConsumablePurchases onFailure");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d("Giant - HWHuaWei", "obtainOwnedNonConsumablePurchases onFailure,status:" + status + ",returnCode:" + returnCode);
                }
            }
        });
    }


    /**
     * Opens the channel privacy page. The dark variant is chosen when the entry privacy URL
     * resource equals the fixed dark entry URL, and the light variant otherwise. The page opens
     * through the instance's openBaseWeb.
     */
    public static void openPrivacyPolicy(Map<String, String> params) {
        String url = "https://policy.example/channel-privacy-dark.html";
        if ("https://policy.example/entry-dark.html".equals(ResourceUtil.getStringForResName(IZTLibBase.getInstance().getContext(), "gasdk_base_string_enter_privacy_rule_url"))) {
            url = "https://policy.example/channel-privacy-dark.html";
        } else {
            url = "https://policy.example/channel-privacy-light.html";
        }
        getInstance().openBaseWeb(url);
    }

    /**
     * Same dark or light choice as openPrivacyPolicy, based on the same resource, but it opens the
     * channel license page instead.
     */
    public static void openUserPolicy(Map<String, String> params) {
        String url = "https://policy.example/channel-license-dark.html";
        if ("https://policy.example/entry-dark.html".equals(ResourceUtil.getStringForResName(IZTLibBase.getInstance().getContext(), "gasdk_base_string_enter_privacy_rule_url"))) {
            url = "https://policy.example/channel-license-dark.html";
        } else {
            url = "https://policy.example/channel-license-light.html";
        }
        getInstance().openBaseWeb(url);
    }
}

/*
 * Demo screen that drives a game-channel SDK through the IZTLibBase singleton. onCreate builds a
 * full-screen layout, creates and initialises the SDK with mListener, then wires each test button
 * to one SDK call. Results come back later through mListener.onFinished, switched on a "what"
 * code. Each Activity lifecycle callback and onActivityResult calls super and then the matching
 * SDK method, so the SDK instance must exist first; init creates it from onCreate, before onStart
 * and every later callback. Buttons are found by resource name at runtime, not through generated R
 * ids.
 */
package com.galbevel.channel.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Listener registered by initQuadaNia; "what" selects the event, errorcode its outcome and
     * json_object its payload. Codes other than 1, 3, 4, 7 and 8 are only logged.
     */
    private IZTListener mListener = new IZTListener() {
        @Override
        public void onFinished(int what, int errorcode, JSONObject json_object) {
            Log.d("giant", "回调返回：what:" + what + " errorcode:" + errorcode + " json:" + json_object);
            switch (what) {
                case 1://登录回调
                    // After a login result, the demo reports login, role creation and a level-up
                    // in that order, using fixed sample values, and then shows the JSON.
                    IZTLibBase.getInstance().loginOkQuadaNia("123", "roleName", "12", "1", "zone1");
                    IZTLibBase.getInstance().createRoleQuadaNia("123", "roleName", "12", "1", "zone1");
                    IZTLibBase.getInstance().roleLevelUpQuadaNia("123", "roleName", "12", "1", 1);
                    Toast.makeText(MainActivity.this, json_object.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    //        errorcode = 0：支付完成并成功
                    if (errorcode == 0) {
                        Toast.makeText(MainActivity.this, json_object.toString() + "支付完成", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any non-zero errorcode counts as a failed payment; the three fields are
                        // logged separately before the toast.
                        Log.d("giant", "onFinished: " + what);
                        Log.d("giant", "onFinished: " + errorcode);
                        Log.d("giant", "onFinished: " + json_object.toString());
                        Toast.makeText(MainActivity.this, json_object.toString() + "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 4:
                    Toast.makeText(MainActivity.this, json_object.toString(), Toast.LENGTH_SHORT).show();
                    // Case 4 shows the payload and then finishes the activity, which leads to
                    // onDestroy and so to destroyQuadaNia.
                    MainActivity.this.finish();
                    break;
                case 7://判断是否已经登录过
                    IZTLibBase.getInstance().isLogined();
                    break;
                case 8:
                    // Case 8 sends the same checkLicense call that the community button sends.
                    IZTLibBase.getInstance().callFunction("checkLicense", null);
                    break;
            }
        }
    };

    /**
     * Looks up a resource id by type and name in this app's package; getIdentifier returns 0 when
     * no such resource exists, and findViewById then returns null.
     */
    private int getResourceId(String type, String name) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws; the fullscreen
        // flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.giant_activity_main);
        init();
    }


    /**
     * 初始化界面和sdk
     */
    private void init() {
        findViewById(getResourceId("id", "quadania_test_btn_login")).setOnClickListener(this);
        findViewById(getResourceId("id", "quadania_test_btn_pay")).setOnClickListener(this);
        findViewById(getResourceId("id", "quadania_test_btn_quit")).setOnClickListener(this);
        // Creates the SDK singleton bound to this activity; every getInstance call below and in
        // the lifecycle methods relies on this having run first.
        IZTLibBase.newInstance(this);
        // Sets the SDK HTTP service's static debug flag before initialisation.
        ZTHttpService.isDebug = true;
        // Initialises with sample app id "5256", a game name and false, and registers mListener
        // for all later callbacks.
        IZTLibBase.getInstance().initQuadaNia("5256", "GameName", false, mListener); // 初始化

        // Capability and platform queries below run only after initQuadaNia.
        View center = findViewById(getResourceId("id", "quadania_test_btn_center"));
        center.setOnClickListener(this);

        //联运中心按钮显示
        center.setEnabled(false);
        if (IZTLibBase.getInstance().isHasCenterQuadaNia()) {
            center.setEnabled(true);
        }

        View switchAccount = findViewById(getResourceId("id", "quadania_test_btn_switch"));
        switchAccount.setOnClickListener(this);

        //切换账号按钮显示
        switchAccount.setEnabled(false);
        if (IZTLibBase.getInstance().isHasSwitchAccountQuadaNia()) {
            switchAccount.setEnabled(true);
        }

        View loadad = findViewById(getResourceId("id", "quadania_test_btn_loadad"));
        View showad = findViewById(getResourceId("id", "quadania_test_btn_showad"));
        View community = findViewById(getResourceId("id", "quadania_test_btn_community"));
        loadad.setOnClickListener(this);
        showad.setOnClickListener(this);
        community.setOnClickListener(this);
        // The platform value decides which extra buttons are enabled: 28 enables both ad buttons
        // and 37 the community button. For any other value, their enabled state stays as the
        // layout defines it.
        int channelID = IZTLibBase.getInstance().getPlatform();
        //控制渠道显示
        if (channelID == 28) {
            loadad.setEnabled(true);
            showad.setEnabled(true);
        }
        if (channelID == 37) {
            community.setEnabled(true);
        }

        findViewById(getResourceId("id", "quadania_test_btn_realname")).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids are looked up by name again on each click, and the first matching branch handles the
        // click; an id that matches no branch does nothing.
        int vID = v.getId();
        if (vID == getResourceId("id", "quadania_test_btn_login")) {
            // Logs in with sample zone "1"; the result arrives in mListener under case 1.
            IZTLibBase.getInstance().loginQuadaNia("1", "ZoneName", true);
        } else if (vID == getResourceId("id", "quadania_test_btn_pay")) {
            // Fills a payment for a fixed sample product with amount 2 and exchange ratio 1; the
            // outcome arrives in mListener under case 3.
            ZTPayInfo payinfo = new ZTPayInfo();
            JSONObject extra = new JSONObject();
		    //商品id
            payinfo.setProductId("susho04ww00077ho01usd01");
            payinfo.setOpenid("133-fsfadg");
            payinfo.setZoneId("1");
            payinfo.setProductName("红领巾");
            payinfo.setMoneyName("红领巾");
            payinfo.setAmount(2);
            payinfo.setCharName("giant");
            payinfo.setExchangeRatio(1);

            // The extra field becomes the string {"extra":{"moneyName":"moneyName"}}. If building
            // it throws, the stack trace is printed and payment still goes ahead without extra.
            try {
                JSONObject extra_inside = new JSONObject();
                extra_inside.put("moneyName", "moneyName");
                extra.put("extra", extra_inside);

                payinfo.setExtra(extra.toString());


            } catch (JSONException e) {
                e.printStackTrace();
            }
            IZTLibBase.getInstance().payQuadaNia(payinfo);
        } else if (vID == getResourceId("id", "quadania_test_btn_quit")) {
            // Without an SDK quit dialog this button does nothing, while the back key calls
            // quitQuadaNia unconditionally.
            if (IZTLibBase.getInstance().isHasQuitDialog()) {
                IZTLibBase.getInstance().quitQuadaNia();//退出游戏
            }
        } else if (vID == getResourceId("id", "quadania_test_btn_switch")) {
            IZTLibBase.getInstance().switchAccountQuadaNia();
        } else if (vID == getResourceId("id", "quadania_test_btn_center")) {
            IZTLibBase.getInstance().enterCenterQuadaNia();
        } else if (vID == getResourceId("id", "quadania_test_btn_loadad")) {
            IZTLibBase.getInstance().callFunction("loadChannelAd", null);
            ZTGiantCommonUtils.ZTLog.d("要去加载广告-----");
        } else if (vID == getResourceId("id", "quadania_test_btn_showad")) {
            IZTLibBase.getInstance().callFunction("showChannelAd", null);
            ZTGiantCommonUtils.ZTLog.d("要去展示广告-----");
        } else if (vID == getResourceId("id", "quadania_test_btn_community")) {
            IZTLibBase.getInstance().callFunction("checkLicense", null);
        } else if (vID == getResourceId("id", "quadania_test_btn_realname")) {
            // Despite the button name, this branch calls setAchievement with three string
            // parameters. It then builds nested JSON only to log it: the inner object is stored
            // under "msg" as a string, so it prints escaped, e.g.
            // "msg":"{\"type\":\"1\",\"type1\":12.12}".
            HashMap<String, String> params = new HashMap<>();
            params.put("achievementId","ACH_11");
            params.put("achievement_type","1");
            params.put("reach_value","1");
            IZTLibBase.getInstance().callFunction("setAchievement", params);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "1");
                jsonObject.put("type1", 12.12);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("type", "1");
                jsonObject1.put("type1", 12.12);
                jsonObject.put("msg", jsonObject1.toString());
                Log.i("json","---"+jsonObject.toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    /**
     * 监听返回键，交给sdk退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the system does not finish the activity and exiting is
        // left to the SDK quit flow; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IZTLibBase.getInstance().quitQuadaNia();//退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Each lifecycle hook runs super first and only then forwards the same event to the SDK.
        IZTLibBase.getInstance().onPauseQuadaNia();
    }

    @Override
    protected void onStop() {
        super.onStop();

        IZTLibBase.getInstance().onStopQuadaNia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IZTLibBase.getInstance().onResumeQuadaNia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyQuadaNia runs on every destroy, including the one that follows finish() in
        // callback case 4.
        IZTLibBase.getInstance().destroyQuadaNia();
    }


    @Override
    protected void onStart() {
        super.onStart();
        IZTLibBase.getInstance().onStartQuadaNia();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IZTLibBase.getInstance().onRestartQuadaNia();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every result is forwarded unchanged, whatever its request code; this activity handles
        // none itself.
        super.onActivityResult(requestCode, resultCode, data);
        // 回调到渠道
        IZTLibBase.getInstance().onActivityResultQuadaNia(requestCode,
                resultCode, data);
    }

    /**
     * 获取系统总内存大小
     */
    private String getSysteTotalMemorySize() {

        // totalMem is the device's total RAM in bytes, returned as a decimal string.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.totalMem + "";
    }

    /**
     * 获取系统可用内存大小
     */
    private String getSystemAvaialbeMemorySize() {

        // availMem is the RAM available in bytes at the moment of the call, returned as a decimal
        // string.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem + "";
    }
}

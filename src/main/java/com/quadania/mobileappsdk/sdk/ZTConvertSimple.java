package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * Called by ZTSDK.convertAccount once the SDK server has converted the account, before the login
 * message goes to the game. The default does nothing.
 */
public class ZTConvertSimple {
    public void onSuccess(ZTSDK sdk, IZTLibBase lib) {
    }
}

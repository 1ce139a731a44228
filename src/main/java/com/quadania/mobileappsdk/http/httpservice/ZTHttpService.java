package com.quadania.mobileappsdk.http.httpservice;

import com.quadania.mobileappsdk.http.httpservice.request.ZTPostBuilder;

/**
 * The SDK's HTTP requests. With isDebug set, each request and answer is logged.
 */
public class ZTHttpService {
    public static boolean isDebug = false;

    public static ZTPostBuilder post() {
        return new ZTPostBuilder();
    }
}

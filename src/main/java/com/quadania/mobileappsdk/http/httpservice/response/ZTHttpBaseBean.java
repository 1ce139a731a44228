package com.quadania.mobileappsdk.http.httpservice.response;

/**
 * A 2xx answer of the server, as its body text.
 */
public class ZTHttpBaseBean {
    public final String rawResponse;

    public ZTHttpBaseBean(String rawResponse) {
        this.rawResponse = rawResponse;
    }
}

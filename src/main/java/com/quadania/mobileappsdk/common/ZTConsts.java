package com.quadania.mobileappsdk.common;

public final class ZTConsts {

    /**
     * The SDK server's URLs, all under the server that the SDK config names.
     */
    public static final class Config {
        public static String CONFIG_V4_CREATE_ORDER_URL;
        public static String CONFIG_V4_CONVERT_ACCOUNT_URL;
        public static String CONFIG_DATA_EVENT_URL;

        static {
            setServer("https://sdk.quadania.example");
        }

        static void setServer(String server) {
            CONFIG_V4_CREATE_ORDER_URL = server + "/order";
            CONFIG_V4_CONVERT_ACCOUNT_URL = server + "/account/convert";
            CONFIG_DATA_EVENT_URL = server + "/data/event";
        }
    }
}

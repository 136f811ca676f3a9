package com.bratebex.yaokongqi;

/**
 * Settings read from system properties. They are read once, when this class is first loaded, so a
 * property set later has no effect.
 */
public class Config {
    /**
     * The address of Baidu's AI service. Every recognition URL and the token URL are built on it,
     * so setting "baidu.ai.address" points them all at another server.
     */
    public static final String BAIDU_ADDRESS =
            System.getProperty("baidu.ai.address", "https://aip.baidubce.com");

    /**
     * The app's API key and secret key; no key is written here.
     */
    private static final String BAIDU_API_KEY = System.getProperty("baidu.ai.api.key", "");
    private static final String BAIDU_SECRET_KEY = System.getProperty("baidu.ai.secret.key", "");

    /**
     * Client-credentials token request. With an empty key or secret the server answers with an
     * error and no token.
     */
    public static final String BAIDU_TOKEN_URL = BAIDU_ADDRESS
            + "/oauth/2.0/token?grant_type=client_credentials"
            + "&client_id=" + BAIDU_API_KEY
            + "&client_secret=" + BAIDU_SECRET_KEY;
}

package com.zalrinex.apps.NetWork;

/**
 * The API's host: the system property "api.host" where it is set.
 */
public class Api {
    public static final String HOST = System.getProperty("api.host", "https://mip.hqjm.cn");
}

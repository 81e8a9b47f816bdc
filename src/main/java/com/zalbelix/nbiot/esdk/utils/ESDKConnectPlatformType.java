package com.zalbelix.nbiot.esdk.utils;

import java.util.Locale;

/**
 * The platform the SDK connects to. Each one has its own MQTT broker address, a setting: set
 * through setBrokerUrl, or the system property "esdk.broker.url.develop" (".product", ".verify"),
 * or for all of them "esdk.broker.url"; unset, it is the broker on this machine.
 */
public enum ESDKConnectPlatformType {
    DEVELOP,
    PRODUCT,
    VERIFY;

    private static final String DEFAULT_BROKER_URL = "tcp://127.0.0.1:1883";

    private volatile String brokerUrl;

    public String getBrokerUrl() {
        if (brokerUrl != null) {
            return brokerUrl;
        }
        String all = System.getProperty("esdk.broker.url", DEFAULT_BROKER_URL);
        return System.getProperty("esdk.broker.url." + name().toLowerCase(Locale.ROOT), all);
    }

    /**
     * null goes back to the system property or the default.
     */
    public void setBrokerUrl(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }
}

package com.zalbelix.nbiot.esdk.model;

/**
 * One message that arrived from a device: its JSON status and the custom info bytes that came
 * with it (null when none did).
 */
public class EDataModel {

    private String jsonString;

    private byte[] customInfo;

    public EDataModel(String jsonString, byte[] customInfo) {
        this.jsonString = jsonString;
        this.customInfo = customInfo;
    }

    public String getJsonString() {
        return jsonString;
    }

    public byte[] getCustomInfo() {
        return customInfo;
    }
}

package com.zalbelix.biz.airkeeper.constant;

/**
 * Failure codes that the screens handle on their own, with the text they show for them. The
 * server sends the code as retCode (success is "000000"); NFC_TYPE_ERROR is produced locally by
 * NfcUtils.readFromTag for a tag that holds no device record.
 */
public enum AcErrorCode {

    /**
     * 设备还没有连上网络：扫码绑定转去配网
     */
    WIFI_MATCH_NETWORK("000101", "设备未配网，请先为设备配置网络"),
    ALL_BINDED("221501", "该设备已被绑定，无需重复添加"),
    IDENTIFY_FAILURE("000103", "无法识别该设备，请扫描设备上的二维码"),
    NFC_TYPE_ERROR("000104", "无法识别该NFC标签，请靠近设备的NFC感应区"),
    MOBILE_EXISTS("000201", "该手机号已注册"),
    MOBILE_NOT_EXISTS("000202", "该手机号未注册"),
    NO_HAVE_ADDRESS("000301", "尚未设置家庭地址"),
    SCENES_DELETE("000302", "该场景已被删除"),
    COMMENT_DELETE("000401", "该评论已被删除");

    private final String code;
    private final String message;

    AcErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

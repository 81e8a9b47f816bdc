/*
 * Groups the app's mode and device enums, each pairing constants with fixed codes, labels or image
 * resources, plus static lookups that scan values() in declaration order and return the first
 * match. The lookups differ on a miss: SCENES_MODE returns null, while the others fall back to a
 * fixed constant such as OFF, LOW, COLD, AC or DEFAULT, so callers must know which one they use.
 * DEVICE_TYPE_S and DEVICE_TYPE map a device type string to a closed and an open image, and
 * getNewWorkModeCodeByName turns a WORKMODE into a display label.
 */
package com.zalbelix.biz.airkeeper.biz;

import android.text.TextUtils;

import com.zalbelix.biz.airkeeper.R;

/**
 * @className: ModeUtils
 * @describe: 模式相关
 */
public class ModeUtils {
    //场景模式
    public static enum SCENES_MODE {
        /**
         * Scene codes run from 1 to 18 in declaration order; fromTypeName matches on these
         * integers, not on ordinal(), which starts at 0.
         */
        TIME_SCENE(1),
        WEATHER_SCENE(2),
        LOCATION_SCENE(3),
        GOHOME_SCENE(4),
        LEAVEHOME_SCENE(5),
        RAIN_SCENE(6),
        SNOWY_SCENE(7),
        SMOG_SCENE(8),
        MANUAL_SCENE(9),
        OLDMAN_SCENE(10)
        , ENERGY_SCENE(11)
        , COMFORTABLE_SCENE(12)
        , POSITION_ADAPTAION_SCENE(13)
        , SLEEP_SCENE(14)
        , STUDENT_SCENE(15)
        , GET_UP_SCENE(16)
        , AI_SCENE(17)
        , AGED_SCENE(18);

        private int modeCode;

        public int getModeCode() {
            return modeCode;
        }

        SCENES_MODE(int mode) {
            this.modeCode = mode;
        }

        /**
         * Linear scan over the 18 constants; any code outside 1–18, such as 0 or 19, yields null
         * rather than a default, so callers must null-check the result.
         */
        public static SCENES_MODE fromTypeName(int typeName) {
            for (SCENES_MODE scenesMode : SCENES_MODE.values()) {
                if (scenesMode.getModeCode() == (typeName)) {
                    return scenesMode;
                }
            }
            return null;
        }

    }

    /**
     * Each AI mode carries a short string code; fromTypeName maps an unknown or null code to OFF,
     * since String.equals(null) is false.
     */
    public  enum AI_MODE {
         COMFORTABLE("CF"),ENERGY("EC"),OFF("OFF");
        private String code;

        /**
         * Rewrites the code of the shared enum constant for the whole process, so later
         * fromTypeName calls match the new code instead of the declared one.
         */
        public void setCode(String code) {
            this.code = code;
        }

        AI_MODE(String code){
            this.code = code;
        }

        public static AI_MODE fromTypeName(String typeName) {
            for (AI_MODE scenesMode : AI_MODE.values()) {
                if (scenesMode.getCode().equals(typeName)) {
                    return scenesMode;
                }
            }
            return OFF;
        }

        public String getCode(){
            return code;
        }
    }

    /**
     * @Describe 管家型号使用的定向图片
     */
    public static enum DEVICE_TYPE_S {
        /**
         * @Describe NB_WIND
         */
        NB_WIND("ffd89c3f74f3ed7a",
                R.mipmap.air_kj_gray_s,
                R.mipmap.air_kj_blue_s),
        /**
         * @Describe WIFI_ONE_TO_ONE
         */
        WIFI_ONE_TO_ONE("890e4d7efa9de286",
                R.mipmap.air_kj_gray_s,
                R.mipmap.air_kj_blue_s),
        /**
         * @Describe WIFI_GUARD
         */
        WIFI_GUARD("45fe8e95aee88851",
                R.mipmap.air_guard_gray_s,
                R.mipmap.air_guard_blue_s),
        /**
         * @Describe HOME_4G
         */
        HOME_4G("9450edc0b642fdba",
                R.mipmap.air_kj_gray_s,
                R.mipmap.air_kj_blue_s),
        /**
         * @Describe FORE_EMBED
         */
        FORE_EMBED("c2cf9e590beaca2d",
                R.mipmap.air_smq_gray_s,
                R.mipmap.air_smq_blue_s),
        /**
         * @Describe default
         */
        DEFAULT("default",
                R.mipmap.air_kj_gray_s,
                R.mipmap.air_kj_blue_s);

        /**
         * deviceType is the key matched by fromTypeName, resID is the image for the closed state
         * and openID the image for the open state; all three are set once in the constructor.
         */
        private String deviceType;
        private int resID;
        private int openID;

        DEVICE_TYPE_S(String type, int id, int openId) {
            this.deviceType = type;
            this.resID = id;
            this.openID = openId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getResID() {
            return resID;
        }

        public int getOpenID() {
            return openID;
        }

        /**
         * Picks the image for the given state: true returns openID and false returns resID, so for
         * WIFI_GUARD that is air_guard_blue_s versus air_guard_gray_s.
         */
        public int getIDByStatus(boolean isOpen) {
            if (isOpen) {
                return getOpenID();
            } else {
                return getResID();
            }
        }

        /**
         * TextUtils.equals treats two nulls as equal, but no constant has a null key, so null or
         * unknown input returns DEFAULT; "default" also lands on DEFAULT, the only constant with
         * that key in this enum.
         */
        public static DEVICE_TYPE_S fromTypeName(String type) {
            for (DEVICE_TYPE_S deviceType : DEVICE_TYPE_S.values()) {
                if (TextUtils.equals(deviceType.getDeviceType(), type)) {
                    return deviceType;
                }
            }
            return DEFAULT;
        }


    }

    /**
     * @Describe 主页涉及型号使用的定向图片
     */
    public static enum DEVICE_TYPE {
        /**
         * @Describe NB_WIND
         */
        NB_WIND("ffd89c3f74f3ed7a",
                R.mipmap.air_kj_gray,
                R.mipmap.air_kj),
        /**
         * @Describe WIFI_ONE_TO_ONE
         */
        WIFI_ONE_TO_ONE("890e4d7efa9de286",
                R.mipmap.air_kj_gray,
                R.mipmap.air_kj),
        /**
         * @Describe WIFI_GUARD
         */
        WIFI_GUARD("45fe8e95aee88851",
                R.mipmap.air_guard_gray,
                R.mipmap.air_guard),
        /**
         * @Describe HOME_4G
         */
        HOME_4G("9450edc0b642fdba",
                R.mipmap.air_kj_gray,
                R.mipmap.air_kj),
        /**
         * @Describe FORE_EMBED
         */
        FORE_EMBED("c2cf9e590beaca2d",
                R.mipmap.air_smq_gary,
                R.mipmap.air_smq),
        /**
         * @Describe SENSOR
         */
        SENSOR("c95655b3c6994c4d",
                R.mipmap.air_sensor_gray,
                R.mipmap.air_sensor),
        /**
         * 全热交换机
         */
        HT("default",
                R.mipmap.ic_ht_icon_gray,
                R.mipmap.ic_ht_icon),
        /**
         * @Describe AM
         */
        AM("default",
                R.mipmap.home_airguard_grey,
                R.mipmap.home_airguard),
        /**
         * 涂鸦智能开关
         */
        SWITCH("default",
                R.drawable.zgb_switch_gray,
                R.drawable.zgb_switch),
        /**
         * 涂鸦智能网关
         */
        GATEWAY("default",
                R.drawable.zgb_gateway_gray,
                R.drawable.zgb_gateway),

        /**
         * 新风管家
         */
        SMART("default",
                R.drawable.icon_index_box_gray,
                R.drawable.icon_index_box),
        /**
         * 二合一
         */
        TWO_TO_ONE("default",
                R.mipmap.icon_80_dnkt_gray,
                R.mipmap.icon_80_dnkt),
        /**
         * @Describe default
         */
        DEFAULT("default",
                R.mipmap.air_kj_gray,
                R.mipmap.air_kj);

        /**
         * Same layout as DEVICE_TYPE_S with its own image set; seven constants, HT through
         * DEFAULT, share the key "default".
         */
        private String deviceType;
        private int resID;
        private int openID;

        DEVICE_TYPE(String type, int id, int openId) {
            this.deviceType = type;
            this.resID = id;
            this.openID = openId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getResID() {
            return resID;
        }

        public int getOpenID() {
            return openID;
        }

        public int getIDByStatus(boolean isOpen) {
            if (isOpen) {
                return getOpenID();
            } else {
                return getResID();
            }
        }

        /**
         * The scan stops at the first hit in declaration order, so fromTypeName("default") returns
         * HT and an unknown key returns DEFAULT; AM, SWITCH, GATEWAY, SMART and TWO_TO_ONE are
         * reachable only by direct reference.
         */
        public static DEVICE_TYPE fromTypeName(String type) {
            for (DEVICE_TYPE deviceType : DEVICE_TYPE.values()) {
                if (TextUtils.equals(deviceType.getDeviceType(), type)) {
                    return deviceType;
                }
            }
            return DEFAULT;
        }

    }

    /**
     * 设备类型
     **/
    public static enum EnumDeviceType {
        /**
         * Each constant keeps a display label in its name field, separate from the enum's own
         * name().
         */
        AC_TWO_IN_ONE("空调地暖二合一"),                // 空调地暖二合一
        AC("空调"),
        SENSOR("空气精灵"),
        HT("全热交换机"),
        TUYA_SWITCH("智能开关"),
        TUYA_ZIGBEE_GATEWAY("智能网关"),
        SMARTSPEAKERS("空气管家"),
        AM("空气卫士");

        private String name;

        EnumDeviceType(String s) {
            name = s;
        }

        /**
         * Matches against name(), the constant identifier such as "SENSOR", not the label; an
         * unmatched or null string falls back to AC.
         */
        public static EnumDeviceType fromName(String typeName) {
            for (EnumDeviceType deviceType : EnumDeviceType.values()) {
                if (deviceType.name().equals(typeName)) {
                    return deviceType;
                }
            }
            return AC;
        }

        /**
         * Converts a constant identifier to its label: "HT" gives "全热交换机", while an unknown
         * identifier gives AC's label "空调".
         */
        public static String getDeviceName(String name) {
            EnumDeviceType enumDeviceType = fromName(name);
            return enumDeviceType.getName();
        }

        public String getName() {
            return name;
        }

        /**
         * Changes the label on the shared constant, so every later getName or getDeviceName call
         * for it returns the new text.
         */
        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * 设备开关
     **/
    public static enum STATUS {
        /**
         * Switch states keyed by code strings that equal the constant names.
         */
        ON("ON"), OFF("OFF"), ONGONING("ONGONING");
        String code;

        STATUS(String s) {
            code = s;
        }

        /**
         * Case-sensitive lookup; "on", null or any unknown code yields OFF.
         */
        public static STATUS fromTypeName(String typeName) {
            for (STATUS status : STATUS.values()) {
                if (status.getCode().equals(typeName)) {
                    return status;
                }
            }
            return OFF;
        }

        public String getCode() {
            return code;
        }
    }


    /**
     * Each level holds a protocol code, a full label and a short label; fromTypeName searches by
     * code and fromName by full label.
     */
    public static enum WINDLEVEL {
        LOW("Low", "风速低", "低"),
        MID("Medium", "风速中", "中"),
        HIGH("High", "风速高", "高"),
        AUTO("Auto", "自动", "自动"),
        first("first", "1档风", "1档"),
        second("second", "2档风", "2档"),
        third("third", "3档风", "3档"),
        forth("forth", "4档风", "4档"),
        fifth("fifth", "5档风", "5档"),
        sixth("sixth", "6档风", "6档"),
        seventh("seventh", "7档风", "7档")

        ;

        String code;
        String name;
        String condition;

        WINDLEVEL(String s, String n, String condi) {
            code = s;
            name = n;
            condition = condi;
        }

        /**
         * Exact, case-sensitive code match: "Medium" gives MID, but "medium" or null gives LOW.
         */
        public static WINDLEVEL fromTypeName(String typeName) {
            for (WINDLEVEL windlevel : WINDLEVEL.values()) {
                if (windlevel.getCode().equals(typeName)) {
                    return windlevel;
                }
            }
            return LOW;
        }

        /**
         * Searches the full label only, so "风速中" gives MID while the short label "中" falls back to
         * LOW.
         */
        public static WINDLEVEL fromName(String typeName) {
            for (WINDLEVEL windlevel : WINDLEVEL.values()) {
                if (windlevel.getName().equals(typeName)) {
                    return windlevel;
                }
            }
            return LOW;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getCondition() {
            return condition;
        }
    }

    /**
     * Work modes pair a protocol code with a label; the two lookups run the same search and differ
     * only in what a miss returns.
     */
    public static enum WORKMODE {
        COLD("Cold", "制冷"),
        HOT("Warm", "制热"),
        DEHUMI("Dry", "除湿"),
        FUN("Wind", "送风"),
        AUTO("Auto", "自动"),
        HOT_FLOOR("Floor_Warm", "地暖"),
        HOT_FLOOR_AC("AC_Floor_Warm", "地暖空调"),
        Wind_Fresh("Wind_Fresh", "新风"),
        Exhaust_Air("Exhaust_Air", "排风"),
        Heat_All("Heat_All", "全热"),
        Ventilate_Side("Ventilate_Side", "旁通"),
        Circle_Inner("Circle_Inner", "内循环");
        String code;
        String name;

        WORKMODE(String s, String n) {
            code = s;
            name = n;
        }

        /**
         * An unknown or null code returns COLD; for example "Dry" gives DEHUMI but "Cool" gives
         * COLD.
         */
        public static WORKMODE fromTypeName(String typeName) {
            for (WORKMODE workmode : WORKMODE.values()) {
                if (workmode.getCode().equals(typeName)) {
                    return workmode;
                }
            }
            return COLD;
        }

        /**
         * Same code match as fromTypeName, but a miss returns Wind_Fresh, so "x" gives Wind_Fresh
         * here and COLD there.
         */
        public static WORKMODE fromHtTypeName(String typeName) {
            for (WORKMODE workmode : WORKMODE.values()) {
                if (workmode.getCode().equals(typeName)) {
                    return workmode;
                }
            }
            return Wind_Fresh;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * @name 设备数据获取源
     */
    public static enum EnumDataSource {
        /**
         * These constants carry no values of their own, only their identity, name() and ordinal.
         */
        WIFI_UPLUS,
        NB_TELECOM,
        NB_CHINA_MOBILE,
        HUM_ITURE,
        G4_HOME,
        G4_CTAH,
        G4_COMMERCIAL
    }

    /**
     * @name 风扫方向扫风
     */
    public static enum WindSwingEnum {

        /**
         * Swing directions keyed by integer codes 0 to 2.
         */
        CLOSE(0, "无摆风"),
        UP_DOWN(1, "上下摆风"),
        LEFT_RIGHT(2, "左右摆风");

        int code;
        String name;

        WindSwingEnum(int i, String s) {
            this.code = i;
            this.name = s;
        }

        /**
         * Any code other than 0, 1 or 2 falls back to CLOSE.
         */
        public static WindSwingEnum fromTypeName(int typeName) {
            for (WindSwingEnum ws : WindSwingEnum.values()) {
                if (ws.code == typeName) {
                    return ws;
                }
            }
            return CLOSE;

        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * workmode must be non-null, since getCode is called on it at once. HOT, HOT_FLOOR,
     * HOT_FLOOR_AC and COLD get fixed labels and every other mode keeps its own, so HOT gives
     * "空调制热" instead of "制热" while DEHUMI stays "除湿".
     */
    public static String getNewWorkModeCodeByName(WORKMODE workmode) {
        String name;
        // Comparing codes instead of constants gives the same result because every WORKMODE code
        // is distinct.
        String code = workmode.getCode();
        if (WORKMODE.HOT.getCode().equals(code)) {
            // 空调制热
            name = "空调制热";
        } else if (WORKMODE.HOT_FLOOR.getCode().equals(code)) {
            // 地暖
            name = "地暖";
        } else if (WORKMODE.HOT_FLOOR_AC.getCode().equals(code)) {
            // 地暖空调
            name = "地暖空调";
        } else if (WORKMODE.COLD.getCode().equals(code)) {
            // 空调制冷
            name = "空调制冷";
        } else {
            name = workmode.getName();
        }
        return name;
    }
}

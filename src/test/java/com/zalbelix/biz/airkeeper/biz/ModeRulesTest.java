/*
 * Plain JUnit tests with no Robolectric runner. They pin the lookup tables the control screens
 * read: ModeUtils' work modes, wind levels, swing, device types, scenes and AI modes, Command's
 * fault texts, and the battery and signal image enums. Each test feeds a protocol code, a display
 * name or a numeric level and checks the constant or resource id it gets back, including what each
 * table falls back to on input it does not know.
 */
package com.zalbelix.biz.airkeeper.biz;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.constant.enumFile.BatteryLevel;
import com.zalbelix.biz.airkeeper.constant.enumFile.SignalImage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The mode, wind, device-type and fault-code rules that the control screens rest on. */
public class ModeRulesTest {

    @Test
    public void workModesMapProtocolCodesWithTheirOwnFallbacks() {
        assertEquals(ModeUtils.WORKMODE.HOT, ModeUtils.WORKMODE.fromTypeName("Warm"));
        // An unknown run-mode code falls back to COLD through fromTypeName but to Wind_Fresh
        // through fromHtTypeName, so the two lookups are not interchangeable.
        assertEquals(ModeUtils.WORKMODE.COLD, ModeUtils.WORKMODE.fromTypeName("unknown"));
        assertEquals(ModeUtils.WORKMODE.COLD, ModeUtils.WORKMODE.fromHtTypeName("Cold"));
        assertEquals(ModeUtils.WORKMODE.Wind_Fresh, ModeUtils.WORKMODE.fromHtTypeName("unknown"));
        assertEquals("空调制热", ModeUtils.getNewWorkModeCodeByName(ModeUtils.WORKMODE.HOT));
        assertEquals("除湿", ModeUtils.getNewWorkModeCodeByName(ModeUtils.WORKMODE.DEHUMI));
    }

    @Test
    public void windLevelsAreFoundByCodeOrByNameAndFallBackToLow() {
        assertEquals(ModeUtils.WINDLEVEL.MID, ModeUtils.WINDLEVEL.fromTypeName("Medium"));
        // The code match is case-sensitive: "medium" misses MID and falls back to LOW.
        assertEquals(ModeUtils.WINDLEVEL.LOW, ModeUtils.WINDLEVEL.fromTypeName("medium"));
        assertEquals(ModeUtils.WINDLEVEL.MID, ModeUtils.WINDLEVEL.fromName("风速中"));
        assertEquals(ModeUtils.WindSwingEnum.UP_DOWN, ModeUtils.WindSwingEnum.fromTypeName(1));
        // Swing code 9 has no direction of its own and comes back as CLOSE.
        assertEquals(ModeUtils.WindSwingEnum.CLOSE, ModeUtils.WindSwingEnum.fromTypeName(9));
    }

    @Test
    public void deviceTypesPickTheirImageByProductAndPower() {
        ModeUtils.DEVICE_TYPE guard = ModeUtils.DEVICE_TYPE.fromTypeName("45fe8e95aee88851");
        assertEquals(ModeUtils.DEVICE_TYPE.WIFI_GUARD, guard);
        assertEquals(R.mipmap.air_guard, guard.getIDByStatus(true));
        assertEquals(R.mipmap.air_guard_gray, guard.getIDByStatus(false));
        // A null product key is accepted and gives DEFAULT rather than throwing.
        assertEquals(ModeUtils.DEVICE_TYPE.DEFAULT, ModeUtils.DEVICE_TYPE.fromTypeName(null));
        assertEquals(ModeUtils.SCENES_MODE.AI_SCENE, ModeUtils.SCENES_MODE.fromTypeName(17));
        // Unlike the other lookups, SCENES_MODE has no fallback and returns null for an unknown
        // code.
        assertNull(ModeUtils.SCENES_MODE.fromTypeName(99));
        assertEquals(ModeUtils.AI_MODE.OFF, ModeUtils.AI_MODE.fromTypeName(null));
    }

    @Test
    public void faultCodesAndLevelImages() {
        assertEquals("室外模块故障", Command.getErrorMsg("1"));
        // Fault codes are matched as exact strings, so the zero-padded "01" finds nothing while
        // "1" does.
        assertNull(Command.getErrorMsg("01"));
        assertEquals(R.mipmap.battery_level_1, BatteryLevel.getImageRes(20));
        assertEquals(R.mipmap.battery_level_2, BatteryLevel.getImageRes(35));
        // getImageResLevel reads the level on another scale than getImageRes: 50 already gives
        // level 4.
        assertEquals(R.mipmap.battery_level_4, BatteryLevel.getImageResLevel(50));
        assertEquals(R.mipmap.xh_three, SignalImage.getRes(60));
        assertEquals(R.mipmap.xh_one, SignalImage.getRes(101));
    }
}

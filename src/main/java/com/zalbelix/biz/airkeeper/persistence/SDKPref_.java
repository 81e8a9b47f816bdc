/*
 * Gives typed access to the "SDKPref" preferences file. Each getter on the outer class returns a
 * field wrapper for one key with its default, and SDKPrefEditor_ returns the matching write
 * wrapper for the same key. Reads take effect at once, while writes are grouped on an editor from
 * edit() and stored only when that editor is applied. The key strings in the two classes must stay
 * identical, or a value written under one name is never read back under the other.
 */
package com.zalbelix.biz.airkeeper.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SDKPref_
    extends SharedPreferencesHelper
{


    /**
     * Opens the file in private mode. Within a process, Android hands back one SharedPreferences
     * object per file name, so a value written through one instance is seen by all of them.
     */
    public SDKPref_(Context context) {
        super(context.getSharedPreferences("SDKPref", Context.MODE_PRIVATE));
    }

    /**
     * Returns a new editor on each call, over the same file. Changes made on one editor are not
     * seen by another until they are applied.
     */
    public SDKPref_ .SDKPrefEditor_ edit() {
        return new SDKPref_ .SDKPrefEditor_(getSharedPreferences());
    }

    /**
     * Every string field defaults to an empty string, so a key that was never written reads the
     * same as one written as empty.
     */
    public StringPrefField accessToken() {
        return stringField("accessToken", "");
    }

    public StringPrefField userId() {
        return stringField("userId", "");
    }

    public StringPrefField phoneNum() {
        return stringField("phoneNum", "");
    }

    /**
     * Stored exactly as written, with no transformation in this class; like the other strings, it
     * reads as empty when unset.
     */
    public StringPrefField password() {
        return stringField("password", "");
    }

    public StringPrefField realName() {
        return stringField("realName", "");
    }

    public StringPrefField nickName() {
        return stringField("nickName", "");
    }

    public StringPrefField province() {
        return stringField("province", "");
    }

    public StringPrefField city() {
        return stringField("city", "");
    }

    public StringPrefField district() {
        return stringField("district", "");
    }

    public StringPrefField portraitUrl() {
        return stringField("portraitUrl", "");
    }

    /**
     * mobileDeviceId and deviceUniqueId are separate keys, so writing one does not change the
     * other.
     */
    public StringPrefField mobileDeviceId() {
        return stringField("mobileDeviceId", "");
    }

    public StringPrefField deviceUniqueId() {
        return stringField("deviceUniqueId", "");
    }

    /**
     * Coordinates are stored as text, and nothing here parses or range-checks them.
     */
    public StringPrefField latitude() {
        return stringField("latitude", "");
    }

    public StringPrefField longitude() {
        return stringField("longitude", "");
    }

    public StringPrefField uplusToken() {
        return stringField("uplusToken", "");
    }

    public StringPrefField openID() {
        return stringField("openID", "");
    }

    /**
     * Booleans default to false, so a flag reads off until some caller writes true.
     */
    public BooleanPrefField isTestEnv(){
        return booleanField("isTestEnv",false);
    }

    /**
     * The URL fields hold plain strings with the same empty default, and nothing here validates
     * them.
     */
    public StringPrefField heatUrl() {
        return stringField("heatUrl", "");
    }

    public StringPrefField hwhsUrl() {
        return stringField("hwhsUrl", "");
    }

    public StringPrefField heatCircleUrl() {
        return stringField("heatCircleUrl", "");
    }

    public StringPrefField qpUrl() {
        return stringField("qpUrl", "");
    }

    public StringPrefField lastSelectSpaceId() {
        return stringField("lastSelectSpaceId", "");
    }

    public BooleanPrefField healthTipFlag() {
        return booleanField("healthTipFlag", false);
    }

    public StringPrefField bindType() {
        return stringField("bindType", "");
    }

    /**
     * Stored with the long type and read as 0 when absent. If this key is written with another
     * type, later reads fail with a ClassCastException.
     */
    public LongPrefField homeStartTime() {
        return longField("homeStartTime", 0);
    }

    /**
     * hasLoadedTempValue, seenCardMoveTip and seenSceneTip also start false; on a fresh file each
     * reads false until it is written true.
     */
    public BooleanPrefField hasLoadedTempValue() {
        return booleanField("hasLoadedTempValue", false);
    }

    public BooleanPrefField seenCardMoveTip() {
        return booleanField("seenCardMoveTip", false);
    }

    public BooleanPrefField seenSceneTip() {
        return booleanField("seenSceneTip", false);
    }

    public StringPrefField wifiTitle() {
        return stringField("wifiTitle", "");
    }

    public StringPrefField wifiPwd() {
        return stringField("wifiPwd", "");
    }

    /**
     * The write side of the same keys. Each method names only the key, because defaults matter
     * only when reading.
     */
    public final static class SDKPrefEditor_
        extends EditorHelper<SDKPref_ .SDKPrefEditor_>
    {


        /**
         * Package-private, so callers outside this package obtain editors through SDKPref_.edit().
         */
        SDKPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Each editor method returns a wrapper whose put stores the value under the key and hands
         * back this editor, so several writes can be chained before apply.
         */
        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> accessToken() {
            return stringField("accessToken");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> userId() {
            return stringField("userId");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> phoneNum() {
            return stringField("phoneNum");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> password() {
            return stringField("password");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> realName() {
            return stringField("realName");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> nickName() {
            return stringField("nickName");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> province() {
            return stringField("province");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> city() {
            return stringField("city");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> district() {
            return stringField("district");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> portraitUrl() {
            return stringField("portraitUrl");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> mobileDeviceId() {
            return stringField("mobileDeviceId");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> deviceUniqueId() {
            return stringField("deviceUniqueId");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> latitude() {
            return stringField("latitude");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> longitude() {
            return stringField("longitude");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> uplusToken() {
            return stringField("uplusToken");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> openID() {
            return stringField("openID");
        }

        public BooleanPrefEditorField<SDKPref_ .SDKPrefEditor_> isTestEnv() {
            return booleanField("isTestEnv");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> heatUrl() {
            return stringField("heatUrl");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> hwhsUrl() {
            return stringField("hwhsUrl");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> heatCircleUrl() {
            return stringField("heatCircleUrl");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> qpUrl() {
            return stringField("qpUrl");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> lastSelectSpaceId() {
            return stringField("lastSelectSpaceId");
        }

        /**
         * Writes the same key that healthTipFlag() reads; renaming either string splits the value
         * into two separate keys.
         */
        public BooleanPrefEditorField<SDKPref_ .SDKPrefEditor_> healthTipFlag() {
            return booleanField("healthTipFlag");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> bindType() {
            return stringField("bindType");
        }

        /**
         * Writes with the long type, matching homeStartTime() on the reader side.
         */
        public LongPrefEditorField<SDKPref_ .SDKPrefEditor_> homeStartTime() {
            return longField("homeStartTime");
        }

        public BooleanPrefEditorField<SDKPref_ .SDKPrefEditor_> hasLoadedTempValue() {
            return booleanField("hasLoadedTempValue");
        }

        public BooleanPrefEditorField<SDKPref_ .SDKPrefEditor_> seenCardMoveTip() {
            return booleanField("seenCardMoveTip");
        }

        public BooleanPrefEditorField<SDKPref_ .SDKPrefEditor_> seenSceneTip() {
            return booleanField("seenSceneTip");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> wifiTitle() {
            return stringField("wifiTitle");
        }

        public StringPrefEditorField<SDKPref_ .SDKPrefEditor_> wifiPwd() {
            return stringField("wifiPwd");
        }
    }

}

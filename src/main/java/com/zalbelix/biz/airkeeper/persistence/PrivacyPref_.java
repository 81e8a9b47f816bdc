/*
 * Reads and writes the privacyAgree flag in a private preferences file named "PrivacyPref". Reads
 * go through privacyAgree(), and writes go through an editor from edit().
 */
package com.zalbelix.biz.airkeeper.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class PrivacyPref_
    extends SharedPreferencesHelper
{


    public PrivacyPref_(Context context) {
        super(context.getSharedPreferences("PrivacyPref", Context.MODE_PRIVATE));
    }

    /**
     * Builds a new editor on each call. Its field setters return the editor so calls chain, and
     * nothing is stored until the editor is applied.
     */
    public PrivacyPref_ .PrivacyPrefEditor_ edit() {
        return new PrivacyPref_ .PrivacyPrefEditor_(getSharedPreferences());
    }

    /**
     * A missing key reads as false, so the flag stays off until something writes true.
     */
    public BooleanPrefField privacyAgree() {
        return booleanField("privacyAgree", false);
    }

    public final static class PrivacyPrefEditor_
        extends EditorHelper<PrivacyPref_ .PrivacyPrefEditor_>
    {


        PrivacyPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<PrivacyPref_ .PrivacyPrefEditor_> privacyAgree() {
            return booleanField("privacyAgree");
        }

    }

}

/*
 * Declares a single boolean preference, privacyAgree, kept in its own store.
 */
package com.zalbelix.biz.airkeeper.persistence;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface PrivacyPref {
    boolean privacyAgree();
}

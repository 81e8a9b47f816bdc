/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalbelix.biz.airkeeper.module.user.setting;

public class SettingContract {

}

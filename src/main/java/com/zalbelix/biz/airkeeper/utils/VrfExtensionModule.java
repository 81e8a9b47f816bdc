package com.zalbelix.biz.airkeeper.utils;

import io.rong.imkit.DefaultExtensionModule;

/**
 * The app's input-bar extension of the after-sales chat, registered with
 * RongExtensionManager.registerExtensionModule in place of the default one. It keeps the default
 * module's plugins.
 */
public class VrfExtensionModule extends DefaultExtensionModule {
}

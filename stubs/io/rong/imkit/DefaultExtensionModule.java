// Stand-in for Rong IM's default input-bar extension module (io.rong.imkit.DefaultExtensionModule),
// registered by RongIM.init; apps replace it with their own subclass.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {

    public DefaultExtensionModule() {
    }
}

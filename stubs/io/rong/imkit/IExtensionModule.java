// Stand-in for Rong IM's conversation-input extension module (io.rong.imkit.IExtensionModule): a module
// registered with RongExtensionManager for the chat screen's input bar.
package io.rong.imkit;

public interface IExtensionModule {
}

// Stand-in for Rong IM's conversation (io.rong.imlib.model.Conversation): its type.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}

// Stand-in for RongIM (io.rong.imkit.conversation.messgelist.provider): how a message item is laid out; values only.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    /** true centres the item across the list instead of placing it on the sender's side */
    public boolean centerInHorizontal = false;
    /** true draws the kit's content bubble around the item */
    public boolean showContentBubble = true;
}

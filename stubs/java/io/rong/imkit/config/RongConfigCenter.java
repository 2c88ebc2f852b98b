// Stand-in for RongIM (io.rong.imkit.config): the kit's settings; here the conversation's message providers.
package io.rong.imkit.config;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;

public final class RongConfigCenter {

    private static final ConversationConfig CONVERSATION_CONFIG = new ConversationConfig();

    private RongConfigCenter() {
    }

    public static ConversationConfig conversationConfig() {
        return CONVERSATION_CONFIG;
    }

    /** The providers that draw message bodies in the conversation list, in the order added. */
    public static final class ConversationConfig {

        private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();

        private ConversationConfig() {
        }

        public synchronized void addMessageProvider(BaseMessageItemProvider<?> provider) {
            providers.add(provider);
        }

        public synchronized List<BaseMessageItemProvider<?>> getMessageProviders() {
            return new ArrayList<>(providers);
        }
    }
}

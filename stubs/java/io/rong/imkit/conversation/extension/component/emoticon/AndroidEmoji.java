// Stand-in for RongIM (io.rong.imkit.conversation.extension.component.emoticon): emoji text is left as it is (the platform draws emoji).
package io.rong.imkit.conversation.extension.component.emoticon;

public class AndroidEmoji {

    private AndroidEmoji() {
    }

    public static CharSequence ensure(String input) {
        return input;
    }
}

// Stand-in for RongIM (io.rong.imlib.model): the base of every message body; holds its extra string.
package io.rong.imlib.model;

public abstract class MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

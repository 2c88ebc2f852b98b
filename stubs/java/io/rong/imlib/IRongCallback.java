// Stand-in for RongIM (io.rong.imlib): the send callback type IMCenter.sendMessage takes.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    /** Told when a sent message is stored (attached) and when it is delivered. */
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);
    }
}

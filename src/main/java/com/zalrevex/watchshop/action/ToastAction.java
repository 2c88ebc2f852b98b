package com.zalrevex.watchshop.action;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 *    desc   : 吐司意图
 */
public interface ToastAction {

    Context getContext();

    /**
     * Shows the text in a short Toast; empty text, or no context, shows nothing.
     */
    default void toast(CharSequence text) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    default void toast(@StringRes int id) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        toast(context.getString(id));
    }

    /** Shows the object as its text. */
    default void toast(Object object) {
        toast(String.valueOf(object));
    }
}

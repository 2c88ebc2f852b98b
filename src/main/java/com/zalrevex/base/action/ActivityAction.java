package com.zalrevex.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 *    desc   : Activity 相关意图
 */
public interface ActivityAction {

    Context getContext();

    void startActivity(Intent intent);

    /**
     * The Activity the context is or wraps, or null when it wraps none.
     */
    default Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 跳转 Activity
     */
    default void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }
}

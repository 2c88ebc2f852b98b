package com.zalrevex.watchshop.action;

import com.zalrevex.watchshop.widget.StatusLayout;

/**
 *    desc   : 状态布局意图
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示错误提示, when there is a status layout; a tap on it hides it and calls the listener
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.show("加载失败，点击重试", listener);
        }
    }
}

/*
 * Screen for the purchase-posting layout; it only inflates activity_archive_buy_post, and its view
 * and data hooks are empty, so nothing is bound.
 */
package com.zalrevex.watchshop.ui.activity;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;

/**
 *    desc   : 采买发布
 */
public class ArchiveBuyPostActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archive_buy_post;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

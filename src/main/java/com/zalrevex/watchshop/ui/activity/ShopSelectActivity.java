/*
 * Shows the shop selection layout; its view and data setup hooks are empty, so the screen does
 * nothing beyond showing that layout.
 */
package com.zalrevex.watchshop.ui.activity;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;

public class ShopSelectActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_select;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}

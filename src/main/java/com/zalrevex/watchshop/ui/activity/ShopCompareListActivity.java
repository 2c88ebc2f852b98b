/*
 * Shows the activity_shop_compare_list layout only; initView and initData are empty, so no views
 * are bound and no data is loaded.
 */
package com.zalrevex.watchshop.ui.activity;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;

public class ShopCompareListActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_compare_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}

/*
 * Password-setting screen that only supplies its layout; initView and initData are empty, so it
 * adds no behaviour.
 */
package com.zalrevex.watchshop.ui.activity

import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity

class SettingPasswordActivity: AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_password
    }

    override fun initView() {
    }

    override fun initData() {
    }
}

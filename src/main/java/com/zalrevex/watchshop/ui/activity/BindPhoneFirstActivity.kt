/*
 * First step of re-verifying the signed-in user's phone. The current mobile comes from UserManager
 * into a disabled text view, a "VALIDATE" code is sent to it, and confirm PUTs that number and the
 * typed code through UserPhoneValidationApi. Success opens BindPhoneLastActivity for a result.
 * Only a RESULT_OK return refreshes user info and closes this screen 500 ms later.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.GetCodeApi
import com.zalrevex.watchshop.http.api.UserPhoneValidationApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.other.OneLoginBuilder
import com.zalrevex.widget.view.CountdownView

/**
 * desc   : 手机号码认证第一步
 */
class BindPhoneFirstActivity : AppActivity() {
    private val ibBack: AppCompatImageButton by lazy { findViewById(R.id.ib_back) }
    private val tvPhone: AppCompatTextView by lazy { findViewById(R.id.tv_phone) }
    private val cvCountdown: CountdownView by lazy { findViewById(R.id.cv_countdown) }
    private val etVerifyCode: AppCompatEditText by lazy { findViewById(R.id.et_verify_code) }
    private val btnConfirm: AppCompatButton by lazy { findViewById(R.id.btn_confirm) }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone_first
    }

    override fun initView() {
        ibBack.setOnClickListener { finish() }

        cvCountdown.setOnClickListener {
            // The number is not typed here, so this trips only when the stored mobile is empty.
            if (tvPhone.length() <= 0) {
                toast("请输入手机号")
                return@setOnClickListener
            }

            EasyHttp.post(this)
                .api(
                    GetCodeApi().setType("VALIDATE")
                        .setPhoneNumber(tvPhone.text.toString())
                )
                .request(object : HttpCallback<HttpData<GetCodeApi.Bean>>(this) {
                    override fun onSucceed(data: HttpData<GetCodeApi.Bean>) {
                        toast(R.string.common_code_send_hint)
                        // 开始倒计时
                        cvCountdown.start()
                    }

                    // As on success, the countdown starts after a failed send too, once the base
                    // callback has handled the error.
                    override fun onFail(e: Exception) {
                        super.onFail(e)

                        cvCountdown.start()
                    }
                })
        }

        btnConfirm.setOnClickListener {
            // The phone is checked before the code, so an empty stored mobile is reported ahead of
            // a missing code.
            if (tvPhone.length() <= 0) {
                toast("请输入手机号")
                return@setOnClickListener
            } else if (etVerifyCode.length() <= 0) {
                toast("请输入验证码")
                return@setOnClickListener
            }

            phoneValidation()
        }
    }

    /**
     * Disabling the view keeps the number fixed, so the code is requested for and validated
     * against exactly the stored mobile.
     */
    override fun initData() {
        // 禁用文本框
        tvPhone.isEnabled = false
        val user = UserManager.getUser()
        tvPhone.text = user.mobile
    }

    /**
     * Checks the code against the current number; it runs only after both fields passed their
     * emptiness checks.
     */
    private fun phoneValidation() {
        val api = UserPhoneValidationApi()
        api.setMobilePhone(tvPhone.text.toString())
        api.setVerificationCode(etVerifyCode.text.toString())

        // Validation is sent as a PUT, unlike the POST used to request the code.
        EasyHttp.put(this)
            .api(api)
            .request(object : HttpCallback<HttpData<String>>(this) {
                // The String payload is ignored; success alone moves the flow on to the next step.
                override fun onSucceed(result: HttpData<String>) {
                    val intent = Intent(this@BindPhoneFirstActivity, BindPhoneLastActivity::class.java)
                    // Any result other than RESULT_OK leaves this screen open, so the user can
                    // validate again or go back; the returned data is not used.
                    startActivityForResult(intent) { resultCode, data ->
                        if (resultCode == RESULT_OK) {
                            // 获取用户信息
                            OneLoginBuilder.getInstance().userInfoHttp(this@BindPhoneFirstActivity)

                            // 延迟关闭窗口
                            postDelayed({ finish() }, 500)
                        }
                    }
                }
            })
    }

}

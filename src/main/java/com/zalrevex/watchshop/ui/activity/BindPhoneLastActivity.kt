/*
 * Binds a phone number to the account in two steps. Tapping the countdown view requests a
 * verification code of type "BIND" for the entered number. The confirm button then sends the
 * number and the code in a PUT request. Both actions first check that the phone field is not
 * empty, and a successful bind returns RESULT_OK to the caller and closes the screen.
 */
package com.zalrevex.watchshop.ui.activity

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.GetCodeApi
import com.zalrevex.watchshop.http.api.UserPhoneBindApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.widget.view.CountdownView

class BindPhoneLastActivity : AppActivity() {
    private val ibBack: AppCompatImageButton by lazy { findViewById(R.id.ib_back) }
    private val etPhone: AppCompatEditText by lazy { findViewById(R.id.et_phone) }
    private val cvCountdown: CountdownView by lazy { findViewById(R.id.cv_countdown) }
    private val etVerifyCode: AppCompatEditText by lazy { findViewById(R.id.et_verify_code) }
    private val btnConfirm: AppCompatButton by lazy { findViewById(R.id.btn_confirm) }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone_last
    }

    override fun initView() {
        ibBack.setOnClickListener { finish() }
        cvCountdown.setOnClickListener {
            // Only emptiness is checked here, so any non-empty text, whatever its format, is sent
            // as the phone number.
            if (etPhone.length() <= 0) {
                toast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7")
                return@setOnClickListener
            }
            EasyHttp.post(this)
                .api(GetCodeApi().setType("BIND").setPhoneNumber(etPhone.text.toString()))
                .request(object : HttpCallback<HttpData<GetCodeApi.Bean>>(this) {
                    override fun onSucceed(data: HttpData<GetCodeApi.Bean>) {
                        toast(R.string.common_code_send_hint)
                        cvCountdown.start()
                    }

                    override fun onFail(e: Exception) {
                        // start() is also called on failure, after the default failure handling,
                        // so the countdown runs whatever the result of the request.
                        super.onFail(e)
                        cvCountdown.start()
                    }
                })
        }
        btnConfirm.setOnClickListener {
            // The phone is checked before the code, so only the first missing field is reported.
            if (etPhone.length() <= 0) {
                toast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7")
            } else if (etVerifyCode.length() <= 0) {
                toast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801")
            } else {
                phoneValidation()
            }
        }
    }

    override fun initData() {

    }

    /**
     * There is no onFail override, so a failed bind gets the callback's default handling and the
     * screen stays open.
     */
    private fun phoneValidation() {
        val api = UserPhoneBindApi()
        api.setMobilePhone(etPhone.text.toString())
        api.setVerificationCode(etVerifyCode.text.toString())
        EasyHttp.put(this).api(api).request(object : HttpCallback<HttpData<String>>(this) {
            override fun onSucceed(result: HttpData<String>) {
                toast("\u7ed1\u5b9a\u6210\u529f")
                // RESULT_OK tells the launching activity that the bind succeeded before this
                // screen closes.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }
}

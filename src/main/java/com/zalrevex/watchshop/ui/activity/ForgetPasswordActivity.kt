/*
 * Resets a password by SMS code for the phone number passed in the "phoneNumber" extra. initData
 * stores the number and fires the countdown view's click, which requests a RESET code. The submit
 * button checks that both fields are non-empty, then sends the new password and code in a PUT. The
 * order in initData matters because the click handler reads phoneNumber when it runs.
 */
package com.zalrevex.watchshop.ui.activity

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.GetCodeApi
import com.zalrevex.watchshop.http.api.UserPasswordRestApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.widget.view.CountdownView

class ForgetPasswordActivity : AppActivity() {
    private val ibBack by lazy { findViewById<AppCompatImageButton>(R.id.ib_back) }
    internal val tvDesc by lazy { findViewById<AppCompatTextView>(R.id.tv_desc) }
    private val etVerifyCode by lazy { findViewById<AppCompatEditText>(R.id.et_verify_code) }
    internal val cvCountdown by lazy { findViewById<CountdownView>(R.id.cv_countdown) }
    private val etLoginPassword by lazy { findViewById<AppCompatEditText>(R.id.et_login_password) }
    private val btnVerifyandLogin by lazy { findViewById<AppCompatButton>(R.id.btn_verifyandLogin) }


    override fun getLayoutId(): Int = R.layout.activity_forget_password

    override fun initView() {
        ibBack.setOnClickListener { finish() }
        cvCountdown.setOnClickListener {
            EasyHttp.post(this)
                .api(GetCodeApi().setType("RESET").setPhoneNumber(phoneNumber))
                .request(object : HttpCallback<HttpData<Void?>>(this) {
                    override fun onSucceed(data: HttpData<Void?>) {
                        // Shows the target number with a fixed +86 prefix.
                        tvDesc.text =  "验证码已通过短信发送至 +86 " + phoneNumber
                        toast(R.string.common_code_send_hint)
                        cvCountdown.start()
                    }

                    override fun onFail(e: Exception) {
                        super.onFail(e)
                        // The countdown starts on failure too, so the user still waits before
                        // asking again.
                        cvCountdown.start()
                    }
                })
        }
        btnVerifyandLogin.setOnClickListener {
            // Only an empty field fails; spaces count as input.
            if (etVerifyCode.length() <= 0) {
                toast("请输入验证码")
            } else if (etLoginPassword.length() <= 0) {
                toast("请输入密码")
            } else {
                phoneValidation()
            }
        }
    }

    internal var phoneNumber: String =""
    override fun initData() {
        phoneNumber = getString("phoneNumber")!!
        // Runs the listener set in initView, so initView must come first.
        cvCountdown.callOnClick()
    }

    private fun phoneValidation() {
        // This request is given only the new password and the code.
        val api = UserPasswordRestApi()
        api.setNewPassword(etLoginPassword.text.toString())
        api.setVerificationCode(etVerifyCode.text.toString())
        EasyHttp.put(this).api(api).request(object : HttpCallback<HttpData<String>>(this) {
            // On success the screen closes; failures fall back to HttpCallback's own onFail.
            override fun onSucceed(result: HttpData<String>) {
                toast("找回成功")
                finish()
            }
        })

    }

}

/*
 * Lets the current user set a new password using an SMS code. The phone field is filled from the
 * stored user and locked. The countdown view posts a RESET code request for that number and starts
 * counting down. The confirm button checks that phone, code and new password are all non-empty,
 * then sends a PUT with the new password and the code. A successful reply closes the screen.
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
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.widget.view.CountdownView

/**
 * 描述:修改密码
 */
class UpdatePasswordActivity : AppActivity() {
     private val ibBack: AppCompatImageButton by lazy { findViewById(R.id.ib_back) }
     private val tvPhone: AppCompatTextView by lazy { findViewById(R.id.tv_phone) }
    /**
     * Doubles as the send-code button: its click handler sends the code request, and start()
     * begins the countdown.
     */
    internal val cvCountdown: CountdownView by lazy { findViewById(R.id.cv_countdown) }
    private val etVerifyCode: AppCompatEditText by lazy { findViewById(R.id.et_verify_code) }
    private val etLoginPassword: AppCompatEditText by lazy { findViewById(R.id.et_login_password) }
    private val btnConfirm: AppCompatButton by lazy { findViewById(R.id.btn_confirm) }

     override fun getLayoutId() = R.layout.activity_update_password

     override fun initView() {
         ibBack.setOnClickListener { finish() }
         cvCountdown.setOnClickListener {
             // length() is the character count of the shown text, so this fires only when the
             // stored user had no mobile number.
             if (tvPhone.length() <= 0) {
                 toast("请输入手机号")
                 return@setOnClickListener
             }
             EasyHttp.post(this)
                 .api(
                     GetCodeApi()
                         .setType("RESET")
                         .setPhoneNumber(tvPhone.text.toString())
                 )
                 .request(object : HttpCallback<HttpData<GetCodeApi.Bean>>(this) {
                     override fun onSucceed(data: HttpData<GetCodeApi.Bean>) {
                         toast(R.string.common_code_send_hint)
                         cvCountdown.start()
                     }

                     // super.onFail keeps the base callback's failure handling, and the countdown
                     // is started here as well, so it runs whether or not the code request
                     // succeeds.
                     override fun onFail(e: java.lang.Exception) {
                         super.onFail(e)
                         cvCountdown.start()
                     }
                 })

         }
         // The checks run in order and stop at the first empty field, so a single tap shows at
         // most one toast.
         btnConfirm.setOnClickListener {
             if (tvPhone.length() <= 0) {
                 toast("请输入手机号")
                 return@setOnClickListener
             } else if (etVerifyCode.length() <= 0) {
                 toast("请输入验证码")
                 return@setOnClickListener
             } else if (etLoginPassword.length() <= 0) {
                 toast("请输入密码")
                 return@setOnClickListener
             }
             userUpdate()
         }
     }

     override fun initData() {
         // The number comes from the stored user and cannot be edited, so the code request always
         // goes to that account's phone.
         tvPhone.isEnabled = false
         val userInfo = UserManager.getUser()
         tvPhone.text = userInfo.mobile
     }


    private fun userUpdate() {
        // Only the new password and the verification code are set on this request; the phone
        // number is not added here.
        val api = UserPasswordRestApi()
        api.setNewPassword(etLoginPassword.text.toString())
        api.setVerificationCode(etVerifyCode.text.toString())
        EasyHttp.put(this)
            .api(api)
            .request(object : HttpCallback<HttpData<String>>(this) {
                // Only success closes the screen; failure is not overridden here, so the screen
                // stays open for another try.
                override fun onSucceed(result: HttpData<String>) {
                    toast("修改成功")
                    finish()
                }
            })

    }

}

/*
 * Shows a verification-code entry screen for the phone number passed in the intent extras, with a
 * 60-second countdown label. It sends an SMS-grant login when the login button is tapped. A
 * successful login stores the access token and installs a global Bearer Authorization header on
 * EasyHttp. The screen then returns RESULT_OK and closes.
 */
package com.zalrevex.watchshop.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.LoginApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.StaticDefine
import com.zalrevex.watchshop.widget.VerificationCodeView

class VerifyCodeLoginActivity : AppActivity() {
    private val tvVerifyPhone: AppCompatTextView by lazy { findViewById(R.id.tv_verify_phone) }
    private val tvVerifyTime: AppCompatTextView by lazy { findViewById(R.id.tv_verify_time) }
    private val etVerifyCode: VerificationCodeView by lazy { findViewById(R.id.et_verify_code) }
    private val btnLogin: AppCompatButton by lazy { findViewById(R.id.btn_login) }
    /**
     * Held so onDestroy can cancel it; it stays null until initData starts it.
     */
    private var countDownTimer: CountDownTimer? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_verify_code_login
    }

    override fun initView() {
        findViewById<AppCompatImageButton>(R.id.ib_back).setOnClickListener {
            finish()
        }
        val bundle: Bundle? = intent.extras
        // Both extras may be null, and the click handler below sends no request unless both are
        // present.
        val areaNo = bundle?.getString("areaNo")
        val phone = bundle?.getString("phone")
        tvVerifyPhone.text = "验证码已通过短信发送至 $areaNo $phone"
        val CLICK_DELAY_TIME = 1500
        var lastClickTime: Long = 0
        // The handler ignores taps within 1500 ms of the last accepted tap. For example, taps at t
        // and t+1200 give one request, and a tap at t+1600 goes through. The first tap always
        // passes because lastClickTime starts at 0.
        btnLogin.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY_TIME) {
                return@setOnClickListener
            }
            // The timestamp is set before the input checks, so a tap with an empty code also
            // blocks taps for the next 1.5 s.
            lastClickTime = System.currentTimeMillis()
            if (areaNo != null && phone != null) {
                val code = etVerifyCode.phoneCode
                if (code.isNotEmpty()) {
                    loginHttp("sms", areaNo, phone, etVerifyCode.phoneCode)
                }
            }
        }

    }

    override fun initData() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates the value, so 59999 ms shows as "59s" and 999 ms as
                // "0s".
                tvVerifyTime.text = "${(millisUntilFinished / 1000).toString()}s"
            }

            override fun onFinish() {
            }
        }.start()
    }

    /**
     * 验证码登陆请求
     */
    private fun loginHttp(
        grantType: String,
        areaNo: String,
        phoneNumber: String,
        verifyCode: String
    ) {
        EasyHttp.post(this)
            .api(
                LoginApi()
                    .setGrantType(grantType)
                    .setAreaCode(areaNo)
                    .setPhoneNumber(phoneNumber)
                    .setVerificationCode(verifyCode)
            )
            .request(object : HttpCallback<HttpData<LoginApi.Bean>>(this) {
                override fun onSucceed(data: HttpData<LoginApi.Bean>) {
                    val loginBean = data.data
                    var access_token = loginBean.access_token
                    // The raw token is saved before the Bearer prefix is added, while the
                    // "Authorization" key below keeps the prefixed form.
                    StaticDefine.putString("accessToken", access_token)
                    access_token = "Bearer $access_token"
                    val easyConfig: EasyConfig = EasyConfig.getInstance()
                    // Removing the header first keeps it from piling up, so every later EasyHttp
                    // request carries only this login's header.
                    easyConfig.removeHeader("Authorization")
                    easyConfig.addHeader("Authorization", access_token)
                    StaticDefine.putString("Authorization", access_token)

                    // This runs only after the header is installed, so the caller sees RESULT_OK
                    // once authenticated requests can be made.
                    userInfoHttp()
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }
            })
    }


    override fun onDestroy() {
        // Cancelling stops ticks from updating the label after the activity is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    fun userInfoHttp() {
        setResult(RESULT_OK)
        finish()
    }
}

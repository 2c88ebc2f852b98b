/*
 * Lets a user log in by phone number, via the password-login screen or via WeChat. Every route
 * except the password screen is gated on the agreement text being selected. The verification-code
 * route first posts a LOGIN code request. On success it opens VerifyCodeLoginActivity with the
 * area number and phone. A RESULT_OK from either child screen triggers OneLoginBuilder's user-info
 * request, then closes this screen.
 */
package com.zalrevex.watchshop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.GetCodeApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.OneLoginBuilder
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.johnwa.spannabletext.ITextListener
import com.johnwa.spannabletext.SpannableText

class PhoneLoginActivity : AppActivity(), ITextListener {

    private val tvLoginAreaNo by lazy { findViewById<AppCompatTextView>(R.id.tv_login_area_no) }
    private val etLoginPhone by lazy { findViewById<AppCompatEditText>(R.id.et_login_phone) }
    private val ibLoginWeixin by lazy { findViewById<AppCompatImageButton>(R.id.ib_login_weixin) }
    override fun getLayoutId() = R.layout.activity_phone_login

    private lateinit var loginAgreeTv: AppCompatTextView
    override fun initView() {
        findViewById<AppCompatImageButton>(R.id.ib_back).setOnClickListener {
            finish()
        }
        val verifyAndLoginBtn = findViewById<AppCompatButton>(R.id.btn_verifyandLogin)
        findViewById<AppCompatTextView>(R.id.tv_use_type).setOnClickListener {
            // The password-login screen handles authentication itself; only RESULT_OK is acted on,
            // and any other result leaves this screen open.
            startActivityForResult(Intent(this, PhonePasswordLoginActivity().javaClass)) { resultCode: Int, data: Intent? ->
                if (resultCode == Activity.RESULT_OK) {
                    OneLoginBuilder.getInstance().userInfoHttp(this)
                    finish()
                }
            }
        }
        loginAgreeTv = findViewById(R.id.tv_login_agree)
        // The click lambda captures this local, so it persists across taps. The first tap always
        // passes because 0 is far below the current time. With taps at t, t+1000 and t+1600, the
        // second is ignored and the third accepted.
        var lastClickTime: Long = 0
        val CLICK_DELAY_TIME = 1500
        verifyAndLoginBtn.setOnClickListener {
            // Ignore repeated taps within CLICK_DELAY_TIME ms
            val curClickTime = System.currentTimeMillis()
            if (curClickTime - lastClickTime < CLICK_DELAY_TIME) return@setOnClickListener
            lastClickTime = curClickTime
            // Only emptiness is checked here; the number's format is left to the server.
            if (etLoginPhone.length() <= 0) {
                toast( "请输入手机号")
                return@setOnClickListener
            }
            // The agreement's selected flag is the consent state, toggled by tapping the text
            // below.
            if (!loginAgreeTv.isSelected) {
                toast("请阅读并同意《用户协议》《隐私政策》")
                return@setOnClickListener
            }
            // The code request must succeed before the verification screen opens, so a failed
            // request keeps the user here.
            EasyHttp.post(this).api(
                GetCodeApi()
                    .setType("LOGIN")
                    .setPhoneNumber(etLoginPhone.text.toString())
            ).request(object : HttpCallback<HttpData<GetCodeApi.Bean?>>(this@PhoneLoginActivity) {
                override fun onSucceed(result: HttpData<GetCodeApi.Bean?>) {
                    Intent(this@PhoneLoginActivity, VerifyCodeLoginActivity().javaClass).run {
                        val bundle = Bundle()
                        // The verification screen receives the area number and phone under the
                        // keys areaNo and phone.
                        bundle.putString("areaNo", tvLoginAreaNo.text.toString())
                        bundle.putString("phone", etLoginPhone.text.toString())
                        putExtras(bundle)
                        startActivityForResult(this) { resultCode: Int, data: Intent? ->
                            if (resultCode == Activity.RESULT_OK) {
                                OneLoginBuilder.getInstance().userInfoHttp(this@PhoneLoginActivity)
                                // Finishing waits 500 ms after the user-info request is started
                                // rather than after it completes.
                                postDelayed({
                                    finish()
                                }, 500)
                            }
                        }
                    }
                }
            })
        }
        loginAgreeTv.setOnClickListener {
            loginAgreeTv.isSelected = !loginAgreeTv.isSelected
        }
        // WeChat login is gated on the same consent, and this screen finishes right after the
        // login call without waiting for a result.
        ibLoginWeixin.setOnClickListener {
            if (!loginAgreeTv.isSelected) {
                toast( "请阅读并同意《用户协议》《隐私政策》")
                return@setOnClickListener
            }
            WxLoginUtil.longinWx()
            finish()
        }
        initSpannableText()
    }

    override fun initData() {}
    var content = "已阅读并同意《用户协议》《隐私政策》"
    /**
     * Turns the two bracketed titles in content into styled links to the agreement and privacy
     * URLs; a tap is delivered to onClickText with the matching URL.
     */
    fun initSpannableText() {
        val spannableText = SpannableText(this, this)
        spannableText.setParam(content,
            "《用户协议》",
            "《隐私政策》",
            H5Contant.agreeUrl,
            H5Contant.privacyUrl
        )
        spannableText.setTargetStyle(R.color.login_privacy_text_color, false)
        spannableText.setTextView(loginAgreeTv)

    }

    /**
     * Agreement and privacy links open in the in-app browser activity.
     */
    override fun onClickText(url: String?) {
        AppBrowserActivity.start(getActivity(), url)
    }
}

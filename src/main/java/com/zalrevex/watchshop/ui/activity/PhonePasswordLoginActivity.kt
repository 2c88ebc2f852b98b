/*
 * Runs the phone-and-password login screen: it checks the phone number, the password and the
 * agreement toggle, then posts a "password" grant login through EasyHttp. On success it stores the
 * access token and installs a global Bearer Authorization header, then returns RESULT_OK to the
 * caller and closes. The agreement line is made clickable through SpannableText, and link taps
 * come back through onClickText into the in-app browser.
 */
package com.zalrevex.watchshop.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.LoginApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.StaticDefine
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.johnwa.spannabletext.ITextListener
import com.johnwa.spannabletext.SpannableText

class PhonePasswordLoginActivity: AppActivity(), ITextListener {

    private val etLoginPhone: AppCompatEditText by lazy { findViewById(R.id.et_login_phone) }

    private val etLoginPassword: AppCompatEditText by lazy { findViewById(R.id.et_login_password) }

    private val btnVerifyandLogin: AppCompatButton by lazy {
        findViewById<AppCompatButton>(R.id.btn_verifyandLogin)
    }
    private val tvUseType: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.tv_use_type)
    }
    private val tvForgetPassword: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.tv_forget_password)
    }
    private val tvLoginAgree: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.tv_login_agree)
    }
    /**
     * Full agreement sentence; the two bracketed titles passed to setParam must appear inside it
     * to be styled and linked.
     */
    var content: String = "已阅读并同意《用户协议》《隐私政策》"


    override fun getLayoutId(): Int {
        return R.layout.activity_phone_password_login
    }

    override fun initView() {
        // Forgot-password needs a non-blank phone number, which is forwarded as the "phoneNumber"
        // extra.
        tvForgetPassword.setOnClickListener {
            //忘记密码
            if (etLoginPhone.text.isNullOrBlank()) {
                toast("请输入手机号")
                return@setOnClickListener
            }
            startActivity(Intent(this, ForgetPasswordActivity().javaClass).apply {
                putExtra("phoneNumber", etLoginPhone.text.toString())
            })
        }

        btnVerifyandLogin.setOnClickListener {
            //登录
            when {
                etLoginPhone.text.isNullOrBlank() -> {
                    toast("请输入手机号")
                }
                etLoginPassword.text.isNullOrBlank() -> {
                    toast("请输入密码")
                }
                else -> {
                    // The selected state of the agreement text doubles as the consent flag,
                    // flipped by its own click listener below.
                    if (!tvLoginAgree.isSelected) {
                        toast("请阅读并同意《用户协议》《隐私政策》")
                        return@setOnClickListener
                    }
                    loginHttp(
                        "password",
                        etLoginPhone.text.toString(),
                        etLoginPassword.text.toString()
                    )
                }
            }
        }

        tvLoginAgree.setOnClickListener {
            tvLoginAgree.isSelected = !tvLoginAgree.isSelected
        }

        // Closes without setting a result, so a caller waiting for a result gets no RESULT_OK from
        // this path.
        tvUseType.setOnClickListener {
            finish()
        }

        initSpannableText()
    }

    override fun initData() {

    }

    //登录
    private fun loginHttp(type: String, loginName: String, password: String) {
        EasyHttp.post(this)
            .api(
                LoginApi()
                    .setGrantType(type)
                    .setUsername(loginName)
                    .setPassword(password)
            )
            .request(object : HttpCallback<HttpData<LoginApi.Bean>>(this) {
                override fun onSucceed(data: HttpData<LoginApi.Bean>) {
                    val accessToken = data.data.access_token
                    StaticDefine.putString("accessToken", accessToken)
                    val token = "Bearer $accessToken"
                    val instance = EasyConfig.getInstance()
                    // The old header is removed before the new one is added so the global config
                    // carries a single Authorization value; a token "abc" becomes "Bearer abc" on
                    // every later request.
                    instance.removeHeader("Authorization")
                    instance.addHeader("Authorization", token)
                    // Both the raw token and the full header string are saved, under separate
                    // keys.
                    StaticDefine.putString("Authorization", token)
                    userInfoHttp()
                }

                override fun onFail(e: Exception) {
                    // Failure handling is left entirely to the base callback.
                    super.onFail(e)
                }

            })
    }

    /**
     * Makes no request; it only reports success to the launching screen and closes this one.
     */
    internal fun userInfoHttp() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun initSpannableText() {
        // The activity serves as both the context and the ITextListener that receives link taps.
        val spannableText = SpannableText(this, this)
        spannableText.setParam(
            content,
            "《用户协议》",
            "《隐私政策》",
            H5Contant.agreeUrl,
            H5Contant.privacyUrl
        ) // 内容，要点击改变配置的文字，要点击改变配置的文字
        spannableText.setTargetStyle(R.color.login_privacy_text_color, false)
        spannableText.setTextView(tvLoginAgree)
    }

    /**
     * Receives the URL configured for whichever title was tapped, either agreeUrl or privacyUrl.
     */
    override fun onClickText(url: String?) {
        AppBrowserActivity.start(activity, url)
    }
}

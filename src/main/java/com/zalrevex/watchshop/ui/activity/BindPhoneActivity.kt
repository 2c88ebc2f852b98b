/*
 * Lets a user who signs in through WeChat bind a phone number to that login. Tapping the countdown
 * view requests a "BIND" verification code for the typed number. Confirm sends a LoginApi request
 * with grant type "wechat", the phone, the typed code and the stored "code" value. On success the
 * access token is saved, installed as a Bearer Authorization header and cached, user info is
 * requested, and the screen closes after 500 ms.
 */
package com.zalrevex.watchshop.ui.activity

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.GetCodeApi
import com.zalrevex.watchshop.http.api.LoginApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.OneLoginBuilder
import com.zalrevex.watchshop.other.StaticDefine
import com.zalrevex.widget.view.CountdownView

/**
 * desc   : 微信登录-验证绑定手机
 */
class BindPhoneActivity : AppActivity() {

    /**
     * findViewById runs only on first access, so these views must not be read before the layout
     * from getLayoutId is in place.
     */
    private val ibBack: AppCompatImageButton by lazy { findViewById(R.id.ib_back) }
    private val etPhone: AppCompatEditText by lazy { findViewById(R.id.et_phone) }
    private val cvCountdown: CountdownView by lazy { findViewById(R.id.cv_countdown) }
    private val etVerifyCode: AppCompatEditText by lazy { findViewById(R.id.et_verify_code) }
    private val btnConfirm: AppCompatButton by lazy { findViewById(R.id.btn_confirm) }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView() {
        ibBack.setOnClickListener { finish() }

        cvCountdown.setOnClickListener {
            // Only emptiness is checked; the number's format is left to the server.
            if (etPhone.length() <= 0) {
                toast("请输入手机号")
                return@setOnClickListener
            }

            EasyHttp.post(this)
                .api(GetCodeApi().setType("BIND")
                    .setPhoneNumber(etPhone.text.toString()))
                .request(object : HttpCallback<HttpData<GetCodeApi.Bean>>(this) {
                    override fun onSucceed(data: HttpData<GetCodeApi.Bean>) {
                        toast(R.string.common_code_send_hint)
                        // 开始倒计时
                        cvCountdown.start()
                    }

                    // The base failure handling runs first, then the countdown starts anyway, so
                    // the send button is locked whether or not the code went out.
                    override fun onFail(e: Exception) {
                        super.onFail(e)

                        cvCountdown.start()
                    }
                })
        }

        btnConfirm.setOnClickListener {
            // The phone is checked before the code, so with both fields empty only the phone
            // prompt appears.
            if (etPhone.length() <= 0) {
                toast("请输入手机号")
                return@setOnClickListener
            } else if (etVerifyCode.length() <= 0) {
                toast("请输入验证码")
                return@setOnClickListener
            }

            bindPhone()
        }
    }

    override fun initData() {

    }

    /**
     * Exchanges the phone, the SMS code and the WeChat code for an access token in one POST; it is
     * called only after both fields passed the emptiness checks.
     */
    private fun bindPhone() {
        EasyHttp.post(this)
            .api(
                LoginApi()
                    .setGrantType("wechat")
                    .setPhoneNumber(etPhone.text.toString())
                    .setVerificationCode(etVerifyCode.text.toString())
                    .setCode(getString("code")) // 微信code
            )
            .request(object : HttpCallback<HttpData<LoginApi.Bean>>(this) {
                override fun onSucceed(data: HttpData<LoginApi.Bean>) {
                    val bean = data.data

                    // The raw token is stored under "accessToken" and the prefixed form under
                    // "Authorization", e.g. token abc gives the header value "Bearer abc".
                    var accessToken = bean.access_token
                    // 保存 accessToken
                    StaticDefine.putString("accessToken", accessToken)
                    accessToken = "Bearer $accessToken"
                    // 设置请求头
                    val instance = EasyConfig.getInstance()
                    // Removing before adding replaces any earlier token instead of sending two
                    // Authorization headers.
                    instance.removeHeader("Authorization")
                    instance.addHeader("Authorization", accessToken)
                    StaticDefine.putString("Authorization", accessToken) // 缓存请求头

                    // 获取用户信息
                    OneLoginBuilder.getInstance().userInfoHttp(this@BindPhoneActivity)

                    // 延迟关闭窗口
                    postDelayed({ finish() }, 500)
                }

                // Failure only delegates to the base callback, leaving the screen open with its
                // input so the user can retry.
                override fun onFail(e: Exception) {
                    super.onFail(e)
                }
            })
    }
}

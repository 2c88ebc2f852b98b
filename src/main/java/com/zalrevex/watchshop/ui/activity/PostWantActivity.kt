/*
 * Shows a menu of four posting screens plus a back button, and fetches a token from HighApi when
 * data is set up. initData calls getHigh, whose success callback stores the token in StaticDefine
 * under "audioToken".
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.HighApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.StaticDefine

class PostWantActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_post_want
    }


    override fun initView() {
        // Each of the four tiles opens its own posting activity on top of this screen, which stays
        // on the back stack, so pressing back from there returns here.
        val want_ctl = findViewById<ConstraintLayout>(R.id.constraintLayout);
        want_ctl.setOnClickListener {
            var intent = Intent(this,BuyShopPostActivity().javaClass)
            startActivity(intent)
        }

        val sell_ctl = findViewById<ConstraintLayout>(R.id.constraintLayout2);
        sell_ctl.setOnClickListener {
            var intent = Intent(this,SellShopPostActivity().javaClass)
            startActivity(intent)
        }
        val out_ctl = findViewById<ConstraintLayout>(R.id.constraintLayout3);
        out_ctl.setOnClickListener {
            var intent = Intent(this,OutShopPostActivity().javaClass)
            startActivity(intent)
        }
        val in_ctl = findViewById<ConstraintLayout>(R.id.constraintLayout4);
        in_ctl.setOnClickListener {
            var intent = Intent(this,InShopPostActivity().javaClass)
            startActivity(intent)
        }

        // Closes this screen instead of opening another one.
        val ib =  findViewById<ImageButton>(R.id.imageButton);
        ib.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        getHigh()
    }

    /**
     * The request is callback-based, with this activity passed to EasyHttp.get, and returns
     * nothing; its only effect is the stored token.
     */
    private fun getHigh() {
        val high = HighApi();
        EasyHttp.get(this)
            .api(high)
            .request(object : OnHttpListener<HttpData<HighApi.Bean>> {
                // A null data field skips the store, so any earlier token is kept.
                override fun onSucceed(result: HttpData<HighApi.Bean>) {
                    // Store the audio token for later use
                    result.data?.let { StaticDefine.putString("audioToken", it.token) }
                }

                // Failures are ignored, leaving the stored token as it was.
                override fun onFail(e: Exception) {

                }
            })
    }
}

/*
 * Builds a dialog that shows a title, a description and an image loaded from a URL, with a close
 * button and a save button. The constructor inflates the layout and wires both buttons. The
 * chained setters then fill the three views. Saving takes the bitmap the image view currently
 * holds, writes it to the gallery through ScreenShotUtil, shows a toast and closes the dialog.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.other.ScreenShotUtil;

public final class PublicAccountDialog {


    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ImageView closeIv;     // 关闭按钮
        private TextView titleTv;      // 标题
        private ImageView qrIv;        // 二维码
        private TextView descTv;       // 描述文本
        private ImageView saveBtn;     // 确定按钮\保存二维码

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_public_account);
            closeIv = findViewById(R.id.close_iv);
            titleTv = findViewById(R.id.title_tv);
            qrIv = findViewById(R.id.qr_iv);
            descTv = findViewById(R.id.desc_tv);
            saveBtn =  findViewById(R.id.save_btn);
            // Close only dismisses; nothing is reported back to a caller.
            closeIv.setOnClickListener(v -> dismiss());
            saveBtn.setOnClickListener(v->{
                Drawable drawable = qrIv.getDrawable();
                // The cast requires qrIv to hold a BitmapDrawable; otherwise the tap does nothing.
                if (!(drawable instanceof BitmapDrawable)) {
                    return;
                }
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                // The album name is fixed, and the toast and dismiss follow directly after this
                // call, so the dialog closes as soon as the bitmap has been handed over.
                ScreenShotUtil.saveBitmap2Gallery("示例相册",bm);
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                dismiss();
            });
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            titleTv.setText(title);
            return this;
        }

        /**
         * 设置图片地址
         */
        public Builder setImageUrl(String imageUrl) {
            // Glide loads asynchronously, so qrIv can still be without the image right after this
            // returns; it is the same view the save button reads its bitmap from.
            GlideApp.with(getContext()).load(imageUrl).into(qrIv);
            return this;
        }

        /**
         * 设置描述
         */
        public Builder setDescribe(String describe) {
            descTv.setText(describe);
            return this;
        }

    }
}

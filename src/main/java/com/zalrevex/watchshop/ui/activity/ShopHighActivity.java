/*
 * Edits the shop highlight text: the text passed in fills the input with the cursor at its end,
 * and 保存 in the title bar sends the trimmed input back with RESULT_OK and closes the screen.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;

/**
 * desc   : 商铺亮点编辑; the text comes in and goes back through the "contentText" extra
 */
public final class ShopHighActivity extends AppActivity {

    private static final String INTENT_KEY_CONTENT_TEXT = "contentText";

    private EditText mContentView;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_high_activity;
    }

    @Override
    protected void initView() {
        mContentView = findViewById(R.id.et_shop_high_content);
        setTitle("商铺亮点");
        setRightTitle("保存");
    }

    @Override
    protected void initData() {
        // The callers put the label's text, which is a CharSequence
        CharSequence contentText = getIntent().getCharSequenceExtra(INTENT_KEY_CONTENT_TEXT);
        if (contentText != null) {
            mContentView.setText(contentText);
            // The cursor goes after the existing text, so typing continues it instead of starting
            // at the front.
            mContentView.setSelection(mContentView.length());
        }
    }

    /**
     * 保存：返回输入的亮点
     */
    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent();
        // The text is trimmed, so a blank entry comes back as an empty string, not as a missing
        // extra.
        intent.putExtra(INTENT_KEY_CONTENT_TEXT, mContentView.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * A full-screen, bottom-anchored comment input dialog: an EditText and a send button that hand
 * trimmed, non-empty text to OnTextSendListener, then clear the field and close. show() focuses
 * the field and asks for the soft keyboard. Several listeners close the dialog again: a
 * layout-change check that detects the keyboard disappearing, a SoftKeyBoardListener on the host
 * activity, a tap on the outside view and key code 66. Every edit is also forwarded through
 * onTextChanged. mLastDiff is the state shared between the layout check and dismiss(), which
 * resets it.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.other.SoftKeyBoardListener;

public class InputEditDialog extends Dialog {
    /*默认输入框*/
    private EditText messageTextView;
    /*发送按钮*/
    private TextView confirmBtn;
    private Context mContext;
    /*根布局*/
    private View rlDlg;
    private InputMethodManager imm;
    /**
     * Last measured gap in pixels between the root view's height and the bottom of the visible
     * frame; a positive value means the keyboard was seen open.
     */
    private int mLastDiff = 0;

    /**
     * The context is cast to Activity when the keyboard listener is registered, so any other
     * Context throws ClassCastException. A listener must be set with setmOnTextSendListener before
     * the user types or sends, because those paths call it directly.
     */
    public InputEditDialog(Context context, int theme, String hint) {
        super(context, theme);
        this.mContext = context;
        Window window = getWindow(); // 得到对话框
        WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
        params.gravity = Gravity.BOTTOM; // 设置对话框显示底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT; //设置对话框宽度
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setContentView(R.layout.dialog_input_edit);
        inputManager = (android.view.inputmethod.InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        messageTextView = (EditText) findViewById(R.id.et_input_message);
        messageTextView.setHint(hint);
        confirmBtn = (TextView) findViewById(R.id.confrim_btn);

        imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty and shows the toast
                // instead of sending.
                String msg = messageTextView.getText().toString().trim();
                if (!TextUtils.isEmpty(msg)) {
                    mOnTextSendListener.onTextSend(msg);
                    // The keyboard is hidden and the field cleared before dismissing, so the next
                    // show starts with an empty field.
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    messageTextView.setText("");
                    InputEditDialog.this.dismiss();
                } else {
                    Toast.makeText(mContext, "请输入你的评论～", Toast.LENGTH_SHORT).show();

                }
            }
        });
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action and ENTER send text, sharing the button's logic and
                // returning true to consume the action; unmatched ids fall through to return
                // false.
                switch (actionId) {
                    case KeyEvent.KEYCODE_BACK:
                        InputEditDialog.this.dismiss();
                        break;

                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        String msg = messageTextView.getText().toString().trim();
                        if (!TextUtils.isEmpty(msg)) {
                            mOnTextSendListener.onTextSend(msg);
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            messageTextView.setText("");
                            InputEditDialog.this.dismiss();
                        } else {
                            Toast.makeText(mContext, "请输入你的评论～", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                }
                return false;
            }
        });
        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // For key code 66 the dialog closes on the up event only, so one press
                    // dismisses once; returning false leaves the event to other handlers.
                    case 66:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            InputEditDialog.this.dismiss();
                        }
                        break;
                }
                return false;
            }
        });
        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText("") done after sending, so the
                // listener then also receives an empty string.
                mOnTextSendListener.onTextChanged(s.toString());

            }
        });

        rlDlg = findViewById(R.id.rl_outside_view);
        rlDlg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // For example, with a root height of 2000 px and a visible frame bottom of 1200,
                // the difference is 800 and is stored. When the keyboard closes, the bottom
                // returns to 2000 and the difference becomes 0 while mLastDiff is 800, so the
                // dialog dismisses.
                Rect r = new Rect();
                //获取当前界面可视部分
                InputEditDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = InputEditDialog.this.getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;
                // 部分机型为负数，首次进入界面，没有键盘硬件高度值
                if (heightDifference <= 0 && mLastDiff > 0) {
                    InputEditDialog.this.dismiss();
                }
                // Stored only after the check, so each pass compares against the previous layout
                // pass.
                mLastDiff = heightDifference;
            }
        });

        rlDlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                InputEditDialog.this.dismiss();
            }
        });

        // Registered on the host activity each time a dialog is built; when that listener reports
        // the keyboard hidden, this dialog dismisses.
        SoftKeyBoardListener.setListener((Activity) context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow() {
                Log.e("soufkeyboard", "键盘弹出");
            }

            @Override
            public void keyBoardHide() {
                Log.e("soufkeyboard", "键盘收起");
                InputEditDialog.this.dismiss();
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }


    /*输入事件回调监听*/
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void onTextChanged(String msg);
    }

    /**
     * Same service as imm; showSoftKeyboard uses this field to raise the keyboard, and the other
     * paths use imm to hide it.
     */
    protected android.view.inputmethod.InputMethodManager inputManager;

    /**
     * 监听Dialog消失事件方法
     */
    @Override
    public void dismiss() {
        // Resetting mLastDiff means a later show starts as if no keyboard had been seen, so a
        // first layout pass with a zero difference does not close the dialog at once.
        super.dismiss();
        mLastDiff = 0;
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is requested after super.show(), so the field sits in a visible window when
        // it takes focus; SHOW_IMPLICIT lets the system decline the request.
        showSoftKeyboard(messageTextView);
    }

    private void showSoftKeyboard(EditText et) {
        if (et == null) return;
        et.requestFocus();
        inputManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

}

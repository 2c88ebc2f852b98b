/* Stand-in for spannabletext (com.johnwa.spannabletext), which no registry serves here; see README, "Stand-ins". */
package com.johnwa.spannabletext;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Makes parts of a text tappable links: setParam(text, target1, target2, link1, link2) links each
 * occurrence of target1 to link1 and of target2 to link2.
 */
public class SpannableText {

    private final Context mContext;
    private final ITextListener mListener;
    private String mText = "";
    private String[] mTargets = new String[0];
    private String[] mLinks = new String[0];
    private int mColorRes;
    private boolean mUnderline;

    public SpannableText(Context context, ITextListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setParam(String text, String target1, String target2, String link1, String link2) {
        mText = text == null ? "" : text;
        mTargets = new String[]{target1, target2};
        mLinks = new String[]{link1, link2};
    }

    public void setTargetStyle(int colorRes, boolean underline) {
        mColorRes = colorRes;
        mUnderline = underline;
    }

    public void setTextView(TextView textView) {
        SpannableString spannable = new SpannableString(mText);
        int color = mColorRes == 0 ? textView.getCurrentTextColor() : ContextCompat.getColor(mContext, mColorRes);
        for (int i = 0; i < mTargets.length; i++) {
            String target = mTargets[i];
            if (target == null || target.isEmpty()) {
                continue;
            }
            final String link = mLinks[i];
            for (int start = mText.indexOf(target); start >= 0; start = mText.indexOf(target, start + target.length())) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mListener != null) {
                            mListener.onClickText(link);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(color);
                        paint.setUnderlineText(mUnderline);
                    }
                }, start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

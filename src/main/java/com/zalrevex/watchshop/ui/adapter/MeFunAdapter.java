/*
 * Shows function entries as buttons with an icon drawn above the title. Each entry is a map
 * holding a "title" text and an "ic" drawable resource id. The flag picks the row layout when
 * holders are created: 5 selects item_me_fun5, and any other value selects item_me_fun. The two
 * holders bind identically. Their buttons are made non-focusable and non-clickable so they do not
 * take taps meant for the row.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

import java.util.Map;

/**
 * @description :  列表适配器
 */
public class MeFunAdapter extends AppAdapter<Map<String, Object>> {

    /**
     * -1 is the default, and only the value 5 changes anything.
     */
    private int flag = -1;

    public MeFunAdapter(Context context) {
        super(context);
    }

    /**
     * The flag is read only in onCreateViewHolder, so holders created earlier keep their layout.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public AppAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (flag == 5) {
            return new ViewHolder5();
        }
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final AppCompatButton bt_title = findViewById(R.id.bt_title);

        private ViewHolder() {
            super(R.layout.item_me_fun);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            Map<String, Object> item = getItem(position);
            // The "title" value must be a CharSequence such as a String, or this cast throws.
            bt_title.setText((CharSequence) item.get("title"));

            // The "ic" value must be an Integer resource id; a missing key makes the unboxing
            // throw.
            Drawable drawable = ContextCompat.getDrawable(getContext(), (Integer) item.get("ic"));

            // setCompoundDrawables draws nothing useful without bounds, so the drawable is sized
            // to its intrinsic width and height first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            bt_title.setCompoundDrawables(null, drawable, null, null);
            bt_title.setFocusable(false);
            bt_title.setClickable(false);
        }
    }

    /**
     * Binds the same way as ViewHolder and differs only in the inflated layout.
     */
    private final class ViewHolder5 extends AppAdapter<?>.ViewHolder {

        private final AppCompatButton bt_title = findViewById(R.id.bt_title);

        private ViewHolder5() {
            super(R.layout.item_me_fun5);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            Map<String, Object> item = getItem(position);
            bt_title.setText((CharSequence) item.get("title"));

            Drawable drawable = ContextCompat.getDrawable(getContext(), (Integer) item.get("ic"));

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            bt_title.setCompoundDrawables(null, drawable, null, null);
            bt_title.setFocusable(false);
            bt_title.setClickable(false);
        }
    }

}

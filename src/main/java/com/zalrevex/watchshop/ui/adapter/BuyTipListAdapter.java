/*
 * Lists project suggestions, highlighting the first match of the current keyword in each project
 * name in red and showing the district name with the plate beneath it. The keyword is set by the
 * caller before the list is bound.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;

public final class BuyTipListAdapter extends AppAdapter<ProjectApi.Bean> {

    private Integer mType = 0;
    private String mKeyword = "";

    public BuyTipListAdapter(Context context) {
        super(context);
    }



    public void setType(Integer type) {
        mType = type;
    }

    public void setKeyword(String keyword) {
        // A null keyword is ignored, so the previous keyword stays in effect.
        if (keyword != null) mKeyword = keyword;
    }

    @Override
    public BuyTipListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final TextView projectNameTv;
        private final TextView districtTv;

        private ViewHolder() {
            super(R.layout.item_buy_tip_project2);
            projectNameTv = findViewById(R.id.project_name_tv);
            districtTv = findViewById(R.id.district_tv);
        }

        @Override
        public void onBindView(int position) {
            ProjectApi.Bean item = getItem(position);
            String content = item.getProjectName();
            // Only the first occurrence of the keyword is coloured. For the name "Riverside Park"
            // with the keyword "Park", start is 10 and end is 14.
            int srt_start = content.indexOf(mKeyword);       //起始索引
            if (srt_start != -1) {
                int srt_end = mKeyword.length() + srt_start;      //最末索引
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#F42523")),
                        srt_start, srt_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                projectNameTv.setText(spannableString);
            } else {
                projectNameTv.setText(content);
            }

            // The district code is turned into a display name through DistrictEnum.
            String districtSrt = DistrictEnum.getNameByCode(item.getDistrict());
            String plate = item.getPlate();
            // The district line is shown only when the project has a plate; otherwise it is cleared.
            if (plate != null) districtTv.setText(districtSrt + " | " + plate);
            else districtTv.setText("");
        }
    }
}

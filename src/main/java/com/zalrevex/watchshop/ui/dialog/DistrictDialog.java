/*
 * Builds a bottom sheet for picking one district and, within it, at most one hot district. The
 * constructor requests the district table over HTTP. onSucceed fills two index-aligned lists of
 * district names and codes and opens on the preset district, and updateHot rebuilds the hot list
 * for whichever district is current. selDictrictMap holds the choice as a district code mapped to
 * its chosen hot districts. The two selection handlers and reset rewrite it, and confirm hands it
 * to OnDistrictConfirmListener.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.http.api.DistrictHotApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.adapter.FilterDistrictAdapter;
import com.zalrevex.watchshop.ui.adapter.FilterHotDistrictAdapter;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.model.FilterHotBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 *    desc   : 区域对话框
 */
public final class DistrictDialog {

    /**
     * Gets the selection map when confirm is tapped; a district mapped to an empty list means no
     * hot district was picked, and after reset the map itself is empty.
     */
    public interface OnDistrictConfirmListener {

        /**
         * 点击完成
         *
         * @param dialog                            对话框
         */
        void onDistrictConfirmListener(BaseDialog dialog,Map<Integer, ArrayList<FilterHotBean>> selDictrictMap);

    }

    public static class Builder extends BaseDialog.Builder<DistrictDialog.Builder> {

        /** 是否点击按钮后自动消失 */
        private boolean mAutoDismiss = true;
        /**
         * Kept for the HTTP request, which casts it to LifecycleOwner; a Context that is not one
         * makes that cast throw ClassCastException.
         */
        private Context mContext;
        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final ImageView mCancelView;
        private final RecyclerView districtRv;
        private final RecyclerView districtHotRv;
        private final Button mResetView;
        private final Button mConfirmView;

        /**
         * Preset district code and hot-district name, read once in onSucceed; a code of 0 or one
         * not in the response leaves the first district selected.
         */
        private int districtCode = 0;
        private String hotDistrict;

        private FilterDistrictAdapter filterDistrictAdapter;
        private FilterHotDistrictAdapter filterHotDistrictAdapter;
        /**
         * Index into districtList and districtCodeList of the district whose hot list is shown.
         */
        private int selDistrictPosition = 0;

        /**
         * Parallel lists: entry i of districtList is the display name for code i of
         * districtCodeList.
         */
        List<String> districtList = new ArrayList<>();
        List<Integer> districtCodeList = new ArrayList<>();


        /**
         * Maps the current district code to its selected hot districts; the handlers remove other
         * keys before writing.
         */
        private  Map<Integer, ArrayList<FilterHotBean>> selDictrictMap = new HashMap<>();

        /**
         * Response data keyed by district code as a decimal string, each value the hot-district
         * names with the placeholder at index 0; null until the request succeeds.
         */
        Map<String, ArrayList<String>> districtDict;
        public Builder(Context context) {
            super(context);
            mContext = context;
            setContentView(R.layout.district_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.BOTTOM);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            districtRv = findViewById(R.id.district_rv);
            districtHotRv = findViewById(R.id.district_hot_rv);
            mResetView = findViewById(R.id.reset_bt);
            mConfirmView = findViewById(R.id.confir_bt);
            setOnClickListener(mCancelView, mResetView, mConfirmView);

            filterDistrictAdapter = new FilterDistrictAdapter(context);
            filterDistrictAdapter.setType(2);
            filterDistrictAdapter.setOnDistrictListener(new FilterDistrictAdapter.OnDistrictListener() {
                @Override
                public boolean onDistrictSelected(RecyclerView recyclerView, int position) {

                    // Picking a district discards any hot choice, even when the same district is
                    // tapped again, and updateHot(false) redraws its hot list with nothing
                    // selected.
                    selDistrictPosition = position;
                    Integer districtCodeId = districtCodeList.get(selDistrictPosition);
                    for(Integer codeKey : selDictrictMap.keySet()){
                        if(!Objects.equals(codeKey, districtCodeId)){
                            selDictrictMap.remove(codeKey);
                        }
                    }
                    ArrayList<FilterHotBean> filterHotBeans = new ArrayList<>();
                    selDictrictMap.put(districtCodeId,filterHotBeans);

                    filterHotDistrictAdapter.notifyDataSetChanged();
                    updateHot(false);
                    return true;
                }
            });
            districtRv.setAdapter(filterDistrictAdapter);

            filterHotDistrictAdapter = new FilterHotDistrictAdapter(context);
            filterHotDistrictAdapter.setType(2);
            filterHotDistrictAdapter.setOnHotDistrictListener(new FilterHotDistrictAdapter.OnHotDistrictListener() {
                @Override
                public boolean onHotDistrictSelected(RecyclerView recyclerView, int position) {

                    // Position 0 is the placeholder inserted in onSucceed, so tapping it stores an
                    // empty list; any other position stores just that one bean, replacing an
                    // earlier pick.
                    Integer districtCodeId = districtCodeList.get(selDistrictPosition);
                    for(Integer codeKey : selDictrictMap.keySet()){
                        if(!Objects.equals(codeKey, districtCodeId)){
                            selDictrictMap.remove(codeKey);
                        }
                    }

                    ArrayList<FilterHotBean> filterHotBeans = new ArrayList<>();
                    if(position >0){
                        FilterHotBean  hotBean = filterHotDistrictAdapter.getItem(position);
                        filterHotBeans.add(hotBean);
                    }
                    selDictrictMap.put(districtCodeId,filterHotBeans);

                    filterHotDistrictAdapter.notifyDataSetChanged();

                    return true;
                }
            });
            districtHotRv.setAdapter(filterHotDistrictAdapter);


            //初始化数据
            getDistrictHotData();

        }


        /**
         * 设置自定义布局
         */
        public DistrictDialog.Builder setCustomView(final int id) {
            // Inflates against the container only for its layout params; the overload below does
            // the insertion.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        /**
         * 设置自定义布局
         */
        public DistrictDialog.Builder setCustomView(View view) {
            // Index 0 places the custom view before the container's existing children.
            mContainerLayout.addView(view, 0);
            return this;
        }

        /**
         * 设置标题
         */
        public DistrictDialog.Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        /**
         * 设置标题
         */
        public DistrictDialog.Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * 设置确定按钮文本
         */
        public DistrictDialog.Builder setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        /**
         * 设置确定按钮文本
         */
        public DistrictDialog.Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        /**
         * 设置点击按钮后是否自动关闭对话框
         */
        public DistrictDialog.Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        /**
         * mAutoDismiss is consulted only here; confirm and cancel in onClick call dismiss
         * directly.
         */
        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        /**
         * 显示对话框
         */
        @Override
        public void show() {
            super.show();
        }

        /**
         * Takes effect only if called before the district response arrives, since onSucceed reads
         * it once.
         */
        public DistrictDialog.Builder setSelDistrict(int districtCode){
            this.districtCode = districtCode;
            return this;
        }

        /**
         * Matched by exact name against the current district's hot names, and only during the
         * first updateHot(true).
         */
        public DistrictDialog.Builder setSelHotDistrict(String hotDistrict){
            this.hotDistrict = hotDistrict;
            return this;
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view == mResetView) {
                // Reset replaces the map with an empty one rather than seeding the first district,
                // so confirming right after reset reports an empty map.
                selDictrictMap = new HashMap<>();
                selDistrictPosition = 0 ;
                updateHot(false);
                filterDistrictAdapter.setSelectedPosition(selDistrictPosition);
                filterHotDistrictAdapter.setSelectedPosition(0);
            }
            // Dismisses before notifying, and passes the map object itself to the listener.
            if (view == mConfirmView) {
                dismiss();
                if (mListener != null) {
                    mListener.onDistrictConfirmListener(getDialog(),selDictrictMap);
                }
            }

            if (view == mCancelView) {
                dismiss();
            }

        }

    private OnDistrictConfirmListener mListener;

    public DistrictDialog.Builder setOnDistrictConfirmListener(DistrictDialog.OnDistrictConfirmListener listener) {
        mListener = listener;
        return this;
    }

    private void getDistrictHotData() {

        DistrictHotApi api = new DistrictHotApi();

        // The Context doubles as the request's LifecycleOwner; the result comes back in the
        // callback, so both lists are still empty when the constructor returns.
        EasyHttp.get((LifecycleOwner) mContext).api(api)
                .request(new OnHttpListener<HttpData<Map<String, ArrayList<String>>>>() {
                    @Override
                    public void onSucceed(HttpData<Map<String, ArrayList<String>>> data) {


                        districtDict = data.getData();

                        // Map iteration order sets the district list order; selDistrictPosition
                        // takes districtList.size() before the add, the index the matching
                        // district is about to get. For example, keys "10" then "20" with a preset
                        // code of 20 give position 1.
                        districtDict.forEach((k, v) -> {

                            List<String> cityName = districtDict.get(k);
                            if(null !=cityName){
                                // The placeholder goes into the response's own lists, so every
                                // district's hot list has it at position 0.
                                cityName.add(0,"暂不选择");
                            }

                            int  code = Integer.parseInt(k);
                            if(code == Builder.this.districtCode){
                                selDistrictPosition = districtList.size();
                            }
                            districtList.add(DistrictEnum.getNameByCode(code));
                            districtCodeList.add(code);

                        });

                        filterDistrictAdapter.clearData();
                        filterDistrictAdapter.setData(districtList);
                        filterDistrictAdapter.setSelectedPosition(selDistrictPosition);

                        // Seeds the map with the initial district and, when updateHot finds it, the
                        // preset hot district, so confirming without any tap returns both.
                        Integer districtCode = districtCodeList.get(selDistrictPosition);
                        ArrayList<FilterHotBean> filterHotBeans = new ArrayList<>();
                        selDictrictMap.put(districtCode,filterHotBeans);

                        updateHot(true);
                        // filterHotBeans is the list already stored in the map, so adding here
                        // fills that entry; the > 0 test skips the placeholder and an unmatched
                        // name.
                        if(hotDistrict != null && selHotPosition > 0){
                            filterHotBeans.add(filterHotDistrictAdapter.getItem(selHotPosition));
                        }
                    }

                    // On failure the lists stay empty, so later updateHot calls return at their
                    // empty-list check.
                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }
    /**
     * Builds one FilterHotBean per name of the current district, marked selected when the map's
     * list for that district holds a bean of the same name. With isNew, a name equal to
     * hotDistrict is also marked and its index kept in selHotPosition. districtDict is set
     * whenever districtCodeList is non-empty, since onSucceed fills both.
     */
    public void updateHot(boolean isNew){

        if(null == districtCodeList || districtCodeList.isEmpty()){
            return;
        }
        Integer districtCodeId = districtCodeList.get(selDistrictPosition);

        List<FilterHotBean> hotCityBeans = new ArrayList<>();
        // Keys are strings, so the code is turned back into text, e.g. 20 becomes "20".
        List<String> cityKeys = districtDict.get(districtCodeId+"");
        if(null != cityKeys){
            cityKeys.forEach(name -> {

                boolean isSel = false;
                ArrayList<FilterHotBean> filterHotBeans = new ArrayList<>();
                List<FilterHotBean> selHotlist = selDictrictMap.get(districtCodeId);
                if(null != selHotlist){
                    isSel = !selHotlist.stream()
                            .filter(item -> Objects.equals(item.getName(), name)) // 按名称匹配已选中的项
                            .collect(Collectors.toList()).isEmpty();
                }
                if(isNew && hotDistrict != null && Objects.equals(hotDistrict, name)){
                    isSel = true;
                    selHotPosition = hotCityBeans.size();
                }
                FilterHotBean filterHotBean = new FilterHotBean(name,isSel);
                hotCityBeans.add(filterHotBean);
            });
        }

        // If hotDistrict matched nothing, selHotPosition keeps its previous value, 0 on first
        // load.
        if(isNew && hotDistrict != null){
            filterHotDistrictAdapter.setSelectedPosition(selHotPosition);
        }

        filterHotDistrictAdapter.setData(hotCityBeans);

    }

        /**
         * Index of the preset hot district within the current hot list; only updateHot(true) sets
         * it.
         */
        int selHotPosition = 0;

    }
}

/*
 * Lists compared projects under a header row and lets the user tick projects for comparison, open
 * a project's detail page, or swipe a row to delete it from the compare history. Every click goes
 * through the adapter's own item-click handler: each tappable child writes a code into the row
 * view's tag and then performs a click on the row, and onItemClick reads that code to choose
 * between toggling the selection and opening details. The selection is a list of project ids
 * shared with the caller through setSelectedPositions and getSelectedPositions, and the
 * OnSelectListener decides whether a change triggers a full refresh. Deleting calls the
 * compare-history delete API and, on success, removes the row and drops its id from the selection.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.leaqi.drawer.SwipeDrawer;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.CompareHistoryDelApi;
import com.zalrevex.watchshop.http.api.ProjectDetailApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;

import java.util.List;

public class ProjectCompareListAdapter
        extends AppAdapter<ProjectDetailApi.Bean>
        implements AppAdapter.OnItemClickListener {

    /**
     * Called after a tap or a delete has already changed the selected-id list.
     */
    public interface OnSelectListener{
        // 标签被选择了
        // @return true 时刷新列表
        boolean onTabSelected(RecyclerView recyclerView, int position, List<Integer> selectedProjectIds);
    }

    /**
     * Holds project ids, not adapter positions, in the order they were ticked. The caller must
     * supply it through setSelectedPositions before any row binds or is tapped, because both read
     * it without a null check.
     */
    private List<Integer> mSelectedPositions;

    private OnSelectListener mListener;

    private int detailType = 1;

    public ProjectCompareListAdapter(@NonNull Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public void setDetailType(int type) {
        detailType = type;
    }

    @Override
    public int getItemViewType(int position) {
        ProjectDetailApi.Bean item = getItem(position);
        // A null view type on the bean counts as 0, an ordinary project row; 1 selects the header,
        // and -1 is an ordinary row with the swipe drawer enabled.
        Integer type = item.getItemViewType();
        return type == null ? 0 : type;
    }

    @NonNull
    @Override
    public AppAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets the header layout; every other value, including 0 and -1, gets a
        // project row.
        if (viewType == 1) {
            return new HeaderViewHolder();
        }
        return new ViewHolder();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Header rows carry no tag code and no selection, so clicks on them are ignored.
        if (getItemViewType(position) == 1) return;
        ProjectDetailApi.Bean projectDetailApiBean = getItem(position);
        // Reads the code left by the child that was tapped: 1 from the image or radio button, 2
        // from the content drawer, and 0 when the row itself was tapped. The tag is reset to 0
        // straight away so that a later direct tap on the row does not repeat the previous action.
        int i = (int)itemView.getTag();
        itemView.setTag(0);
        if (i == 1) {
            // Toggles by id: an id already in the list is removed, otherwise it is appended, e.g.
            // tapping 7 turns [12, 7] into [12].
            if (mSelectedPositions.contains(projectDetailApiBean.getProjectId())) {
                // 按值移除，而不是按索引
                mSelectedPositions.remove((Integer) projectDetailApiBean.getProjectId());
            } else {
                mSelectedPositions.add(projectDetailApiBean.getProjectId());
            }

            // With no listener the list always refreshes; with a listener it refreshes only when
            // onTabSelected returns true.
            if (mListener == null || mListener.onTabSelected(recyclerView, position, mSelectedPositions)) {
                notifyDataSetChanged();
            }
        }
        if (i == 2) {
            Intent i2 = new Intent(getContext(), ProjectDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("projectId", projectDetailApiBean.getProjectId());
            i2.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity even when that
            // context is not an Activity.
            i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i2);
        }
    }

    public List<Integer> getSelectedPositions() {
        return mSelectedPositions;
    }

    /**
     * Stores the caller's list itself, so later toggles here also change the caller's list, and
     * then rebinds every row to show the new selection.
     */
    public void setSelectedPositions(List<Integer> selectedPositions) {
        mSelectedPositions = selectedPositions;
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private final class HeaderViewHolder extends AppAdapter<?>.ViewHolder {

        private TextView headerTitleTv;
        public HeaderViewHolder() {
            super(R.layout.item_compare_header);
            headerTitleTv = findViewById(R.id.header_title_tv);
        }

        @Override
        public void onBindView(int position) {

        }
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private SwipeDrawer sdContent;
        private LinearLayout contentDrawer;
        private TextView tvDelete;
        private RadioButton rbShopSel;
        private ImageView imageIv;
        private TextView titleTv;
        private TextView districtTv;
        private TextView businessTypeTv;
        private TextView totalPriceTv;
        private TextView areaTv;

        private ViewHolder() {
            super(R.layout.item_project_compare_list);
            sdContent = findViewById(R.id.sd_content);
            contentDrawer = findViewById(R.id.contentDrawer);
            tvDelete = findViewById(R.id.tv_delete);
            rbShopSel = findViewById(R.id.rb_shop_sel);
            imageIv = findViewById(R.id.image_iv);
            titleTv = findViewById(R.id.title_tv);
            districtTv = findViewById(R.id.district_tv);
            businessTypeTv = findViewById(R.id.business_type_tv);
            totalPriceTv = findViewById(R.id.total_price_tv);
            areaTv = findViewById(R.id.area_tv);

            // The radio button never toggles itself; its checked state comes only from the
            // selected-id list at bind time.
            rbShopSel.setClickable(false);

            // Gives the tag an initial value so that the int cast in onItemClick works even before
            // any child has been tapped.
            getItemView().setTag(0);

            // Tapping the image or the radio button both mean "toggle selection" (code 1), and
            // both go through the row's click so the adapter's item-click handler deals with them.
            imageIv.setOnClickListener(v -> {
                getItemView().setTag(1);
                getItemView().performClick();
            });

            rbShopSel.setOnClickListener(v -> {
                getItemView().setTag(1);
                getItemView().performClick();
            });
            // Tapping the content area means "open details" (code 2).
            contentDrawer.setOnClickListener(v -> {
                getItemView().setTag(2);
                getItemView().performClick();
            });
        }


        @Override
        public void onBindView(int position) {
            ProjectDetailApi.Bean project = getItem(position);
            // Swiping open to reveal the delete button works only for items whose view type is -1.
            sdContent.setRightDragOpen(project.getItemViewType() != null && project.getItemViewType() == -1);
            rbShopSel.setChecked(mSelectedPositions.contains(project.getProjectId()));
            // Uses the first homepage image only when the multimedia, the images and the list are
            // all present and the list is non-empty; otherwise the string stays empty.
            String projectImage = "";
            if (null != project.getMultimedia() && null != project.getMultimedia().getImages()) {
                List<String> homepageImages = project.getMultimedia().getImages().getHomepageImages();
                if (null != homepageImages && homepageImages.size() > 0) {
                    projectImage = homepageImages.get(0);
                }
            }
            GlideApp.with(getContext()).load(projectImage)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(imageIv);
            titleTv.setText(project.getProjectName());
            Integer district = project.getDistrict();
            // The district name is always set; the plate is added when present, giving "district |
            // plate".
            String districtSrt = DistrictEnum.getNameByCode(district);
            districtTv.setText(districtSrt);
            String plate = project.getPlate();
            if (plate != null) {
                districtTv.setText(districtSrt + " | " + plate);
            }
            totalPriceTv.setVisibility(View.VISIBLE);
            // The price range is shown in units of 10,000 using integer division, e.g. a min of
            // 1,500,000 and a max of 3,200,000 give "150-320万元". With no range, or a max of 0 or
            // less, it shows "暂无" in bold instead.
            StringBuilder stringBuilder = new StringBuilder();
            ProjectDetailApi.Bean.RangeDTO priceRange = project.getPriceRange();
            if (null != priceRange) {
                int max = priceRange.getMax();
                if (max > 0) {
                    int min = priceRange.getMin();
                    stringBuilder.append(min/10000 + "-" + max/10000 + "万元");
                }
            }
            if (stringBuilder.length() > 0) {
                totalPriceTv.setText(stringBuilder);
                totalPriceTv.setTypeface(Typeface.DEFAULT);
            } else {
                totalPriceTv.setText("暂无");
                totalPriceTv.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // The area range is shown as given, e.g. 80 and 120 give "80-120m²"; with no positive
            // max the area view is hidden.
            StringBuilder stringBuilder1 = new StringBuilder();
            ProjectDetailApi.Bean.RangeDTO areaRange = project.getAreaRange();
            if (null != areaRange) {
                int max = areaRange.getMax();
                if (max > 0) {
                    int min = areaRange.getMin();
                    stringBuilder1.append(min + "-" + max + "m²");
                }
            }
            if (stringBuilder1.length() > 0) {
                areaTv.setVisibility(View.VISIBLE);
                areaTv.setText(stringBuilder1);
            } else {
                areaTv.setVisibility(View.GONE);
            }

            tvDelete.setClickable(true);
            tvDelete.setOnClickListener(v -> {

                // Identifies the history entry to delete by the business type "PROJECT" and the
                // project id as a string.
                CompareHistoryDelApi api = new CompareHistoryDelApi();
                api.setBusinessType("PROJECT");
                api.setBusinessId(String.valueOf(project.getProjectId()));

                // The context must be a LifecycleOwner, such as an activity, or this cast fails;
                // the request is tied to that owner's lifecycle.
                EasyHttp.delete((LifecycleOwner) getContext())
                        .api(api)
                        .request(new HttpCallback<HttpData<String>>(null) {

                            @Override
                            public void onSucceed(HttpData<String> data) {
                                removeItem(project);
                                // The id is dropped from the selection, and the listener told,
                                // only if the deleted project was selected; the listener receives
                                // the position captured when this row was bound.
                                if (mSelectedPositions.contains(project.getProjectId())) {
                                    mSelectedPositions.remove((Integer) project.getProjectId());
                                    if (mListener == null || mListener.onTabSelected(getRecyclerView(), position, mSelectedPositions)){
                                        notifyDataSetChanged();
                                    }
                                }
                                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        });
            });
        }
    }
}

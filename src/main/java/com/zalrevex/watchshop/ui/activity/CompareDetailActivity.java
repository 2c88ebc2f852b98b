/*
 * Each selected id gets its own detail request, all launched from initData; replies may arrive in
 * any order, so each callback writes into the mItems slot for its index and every finished
 * request, successful or not, bumps mFinishCount. When the count reaches the number of ids,
 * onRequestFinish drops the empty slots, builds string rows with shopRows or projectRows depending
 * on mBusinessType, and showTable turns each row into a TableRow of styled TextView cells. mItems
 * and mFinishCount are the state shared between the callbacks, and both are set in initData before
 * any request starts.
 */
package com.zalrevex.watchshop.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.ProjectDetailApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.ext.Ext;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * desc   : 对比详情：选中的铺子 / 项目并排成表，一列一个，一行一项。
 *          "ids" 为选中的 id（铺子为 requirementId，项目为 projectId），"businessType" 为 SALE、LEASE_OUT 或 PROJECT；
 *          详情按 id 逐个取（ShopDetailApi / ProjectDetailApi），都回来后按选中的顺序出表，取不到的不出列
 */
public final class CompareDetailActivity extends AppActivity {

    private static final String INTENT_KEY_IDS = "ids";
    private static final String INTENT_KEY_BUSINESS_TYPE = "businessType";

    /**
     * Any businessType other than PROJECT is compared as shops; within that, only LEASE_OUT
     * changes the price row to rent.
     */
    private static final String TYPE_SALE = "SALE";
    private static final String TYPE_LEASE_OUT = "LEASE_OUT";
    private static final String TYPE_PROJECT = "PROJECT";

    /** 没有数据时的格子 */
    private static final String EMPTY = "暂无";

    private TableLayout mTableLayout;

    private String mBusinessType;
    /** 按选中顺序放详情，没取到的为 null */
    private Object[] mItems;
    /** 已结束（成功或失败）的请求数 */
    private int mFinishCount;

    @Override
    protected int getLayoutId() {
        return R.layout.compare_detail_activity;
    }

    @Override
    protected void initView() {
        mTableLayout = findViewById(R.id.tl_compare_table);
    }

    @Override
    protected void initData() {
        mBusinessType = getString(INTENT_KEY_BUSINESS_TYPE);
        setTitle(TYPE_PROJECT.equals(mBusinessType) ? "项目对比" : "商铺对比");

        ArrayList<String> ids = getStringArrayList(INTENT_KEY_IDS);
        // With no ids the screen keeps an empty table, and mItems stays unset because no request
        // is made.
        if (ids == null || ids.isEmpty()) {
            toast("没有要对比的数据");
            return;
        }
        // mItems must exist before the first request, since a non-numeric id calls onRequestFinish
        // synchronously and that reads mItems.length.
        mItems = new Object[ids.size()];
        mFinishCount = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (TYPE_PROJECT.equals(mBusinessType)) {
                getProjectDetail(i, ids.get(i));
            } else {
                getShopDetail(i, ids.get(i));
            }
        }
    }

    /**
     * Each callback keeps its own index, so a reply fills the column of its position in the
     * selection whatever order the replies come in.
     */
    private void getShopDetail(int index, String id) {
        EasyHttp.get(this)
                .api(new ShopDetailApi().setId(id))
                .request(new HttpCallback<HttpData<ShopDetailApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShopDetailApi.Bean> result) {
                        // A successful reply with no data leaves the slot null, and that shop gets
                        // no column.
                        mItems[index] = result.getData();
                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd follows a finished request whether it succeeded or failed, so
                        // counting here covers both.
                        super.onEnd(call);
                        onRequestFinish();
                    }
                });
    }

    private void getProjectDetail(int index, String id) {
        int projectId;
        try {
            // An id that is not an integer sends no request but is still counted; e.g. ids 12, x,
            // 7 reach a count of 3 once x counts at once and the two replies end.
            projectId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            onRequestFinish();
            return;
        }
        EasyHttp.get(this)
                .api(new ProjectDetailApi().setProjectId(projectId))
                .request(new HttpCallback<HttpData<ProjectDetailApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ProjectDetailApi.Bean> result) {
                        mItems[index] = result.getData();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        onRequestFinish();
                    }
                });
    }

    /**
     * 全部请求结束后出表
     */
    private void onRequestFinish() {
        mFinishCount++;
        // Only the last request to end builds the table; with 3 ids the first two calls return
        // here.
        if (mFinishCount < mItems.length) {
            return;
        }
        List<Object> items = new ArrayList<>();
        // Empty slots are dropped and the rest keep selection order, so if the middle one of 3
        // fails the table has 2 columns, the first and third item.
        for (Object item : mItems) {
            if (item != null) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            toast("没有取到对比的数据");
            return;
        }
        List<String[]> rows = TYPE_PROJECT.equals(mBusinessType) ? projectRows(items) : shopRows(items);
        showTable(rows);
    }

    /**
     * 铺子的对比行：第一格为项名，后面一格一个铺子
     */
    private List<String[]> shopRows(List<Object> items) {
        int count = items.size();
        String[] title = newRow("商铺", count);
        String[] project = newRow("所属项目", count);
        String[] district = newRow("区域", count);
        String[] area = newRow("面积", count);
        String[] price = newRow(TYPE_LEASE_OUT.equals(mBusinessType) ? "租金" : "总价", count);
        String[] tags = newRow("标签", count);
        // Item i fills column i + 1 of every row, since column 0 holds the row's label.
        for (int i = 0; i < count; i++) {
            ShopDetailApi.Bean shop = (ShopDetailApi.Bean) items.get(i);
            ShopDetailApi.Bean.RequirementDTO requirement = shop.getRequirement();
            // Without a requirement, title and region fall back to 暂无 while the other rows still
            // use the shop.
            title[i + 1] = requirement != null ? text(requirement.getTitle()) : EMPTY;
            project[i + 1] = text(shop.getProjectName());
            district[i + 1] = requirement != null ? districtText(requirement.getDistricts(), requirement.getPlate()) : EMPTY;
            area[i + 1] = shop.getArea() != null ? Ext.formatNumber(shop.getArea()) + "m²" : EMPTY;
            if (TYPE_LEASE_OUT.equals(mBusinessType)) {
                Double rent = shop.getRent();
                // Rent is truncated to whole yuan before the check, so 3500.8 shows 3500元/月 and
                // anything under 1, or null, shows 面议.
                price[i + 1] = rent != null && rent.intValue() > 0 ? rent.intValue() + "元/月" : "面议";
            } else {
                Double totalSalesPrice = shop.getTotalSalesPrice();
                // The sale price is rounded to whole 万元: 1,234,567 becomes 123.4567 and shows
                // 123万元; a positive price under 5,000 rounds to 0万元.
                price[i + 1] = totalSalesPrice != null && totalSalesPrice > 0
                        ? Math.round(totalSalesPrice / 10000) + "万元" : "面议";
            }
            tags[i + 1] = join(shop.getTags());
        }
        // The order rows are added here is the top-to-bottom order of the table.
        List<String[]> rows = new ArrayList<>();
        rows.add(title);
        rows.add(project);
        rows.add(district);
        rows.add(area);
        rows.add(price);
        rows.add(tags);
        return rows;
    }

    /**
     * 项目的对比行：第一格为项名，后面一格一个项目
     */
    private List<String[]> projectRows(List<Object> items) {
        int count = items.size();
        String[] name = newRow("项目", count);
        String[] district = newRow("区域", count);
        String[] address = newRow("地址", count);
        String[] businessCircle = newRow("商圈", count);
        String[] businessType = newRow("商业类型", count);
        String[] openStatus = newRow("开业状态", count);
        String[] price = newRow("总价", count);
        String[] area = newRow("面积", count);
        String[] totalBuildingArea = newRow("总建筑面积", count);
        String[] businessBuildingArea = newRow("商业建筑面积", count);
        String[] plotRate = newRow("容积率", count);
        String[] propertyRightsYears = newRow("产权年限", count);
        String[] firstOpeningDate = newRow("首次开盘", count);
        String[] developer = newRow("开发商", count);
        String[] propertyFee = newRow("物业费", count);
        String[] saleCount = newRow("在售铺子", count);
        String[] leaseCount = newRow("在租铺子", count);
        for (int i = 0; i < count; i++) {
            ProjectDetailApi.Bean project = (ProjectDetailApi.Bean) items.get(i);
            name[i + 1] = text(project.getProjectName());
            String districtName = DistrictEnum.getNameByCode(project.getDistrict());
            // The plate is added after the district name, with a separator, only when it is
            // present.
            if (project.getPlate() != null) {
                districtName = districtName + " | " + project.getPlate();
            }
            district[i + 1] = text(districtName);
            address[i + 1] = text(project.getAddress());
            businessCircle[i + 1] = text(project.getBusinessCircle());
            businessType[i + 1] = join(project.getBusinessType());
            openStatus[i + 1] = openStatusText(project.getOpenStatus());
            // 价格为元，按万元显示
            price[i + 1] = rangeText(project.getPriceRange(), 10000, "万元");
            // Area uses divisor 1, so its range shows in the units it comes in.
            area[i + 1] = rangeText(project.getAreaRange(), 1, "m²");
            totalBuildingArea[i + 1] = numberText(project.getTotalBuildingArea(), "m²");
            businessBuildingArea[i + 1] = numberText(project.getBusinessBuildingArea(), "m²");
            plotRate[i + 1] = numberText(project.getPlotRate(), "");
            // Nullable counts and years get a unit only when present, otherwise 暂无.
            propertyRightsYears[i + 1] = project.getPropertyRightsYears() != null
                    ? project.getPropertyRightsYears() + "年" : EMPTY;
            firstOpeningDate[i + 1] = text(project.getFirstOpeningDate());
            developer[i + 1] = text(project.getDeveloperName());
            // No property management object means 暂无 for the fee.
            propertyFee[i + 1] = project.getPropertyManagement() != null
                    ? text(project.getPropertyManagement().getPropertyManagementFee()) : EMPTY;
            saleCount[i + 1] = project.getSaleRequirementCount() != null
                    ? project.getSaleRequirementCount() + "套" : EMPTY;
            leaseCount[i + 1] = project.getLeaseOutRequirementCount() != null
                    ? project.getLeaseOutRequirementCount() + "套" : EMPTY;
        }
        List<String[]> rows = new ArrayList<>();
        rows.add(name);
        rows.add(district);
        rows.add(address);
        rows.add(businessCircle);
        rows.add(businessType);
        rows.add(openStatus);
        rows.add(price);
        rows.add(area);
        rows.add(totalBuildingArea);
        rows.add(businessBuildingArea);
        rows.add(plotRate);
        rows.add(propertyRightsYears);
        rows.add(firstOpeningDate);
        rows.add(developer);
        rows.add(propertyFee);
        rows.add(saleCount);
        rows.add(leaseCount);
        return rows;
    }

    /**
     * 把行填进表格：第一行（名称）和第一列（项名）加粗、底色
     */
    private void showTable(List<String[]> rows) {
        // Clearing first keeps the table from stacking a second copy if rows are shown again.
        mTableLayout.removeAllViews();
        for (int r = 0; r < rows.size(); r++) {
            String[] row = rows.get(r);
            TableRow tableRow = new TableRow(this);
            for (int c = 0; c < row.length; c++) {
                // Row 0 holds the item names and column 0 the labels, so the top-left cell is
                // both.
                tableRow.addView(createCell(row[c], r == 0, c == 0));
            }
            mTableLayout.addView(tableRow);
        }
    }

    /**
     * header and label only change style: bold text for the header row, gray fill for either,
     * start alignment for labels.
     */
    private TextView createCell(String text, boolean header, boolean label) {
        TextView cell = new TextView(this);
        int padding = dp(10);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(label ? Gravity.CENTER_VERTICAL | Gravity.START : Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        cell.setTextColor(Color.parseColor(label ? "#666666" : "#333333"));
        // Label cells are 90 dp wide; value cells are held at 120 dp, so longer text wraps onto
        // more lines instead of widening the column.
        if (label) {
            cell.setWidth(dp(90));
        } else {
            cell.setWidth(dp(120));
            cell.setMaxWidth(dp(120));
        }
        if (header) {
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(label || header ? Color.parseColor("#F7F7F7") : Color.WHITE);
        // The 1 px border is in pixels, not dp, and with the gray or white fill it draws the grid
        // lines.
        background.setStroke(1, Color.parseColor("#E5E5E5"));
        cell.setBackground(background);
        cell.setText(text);
        cell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT));
        return cell;
    }

    private int dp(float value) {
        // Converts dp to pixels with the screen density and truncates; e.g. 10 dp at density 2.75
        // is 27.5, giving 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static String[] newRow(String label, int count) {
        // Slots after the label stay null until a row builder fills them.
        String[] row = new String[count + 1];
        row[0] = label;
        return row;
    }

    private static String text(String text) {
        // Null and empty text both become 暂无.
        return TextUtils.isEmpty(text) ? EMPTY : text;
    }

    private static String join(List<String> list) {
        if (list == null || list.isEmpty()) {
            return EMPTY;
        }
        // e.g. [a, b] becomes a、b; null or empty lists become 暂无.
        return TextUtils.join("、", list);
    }

    /**
     * 例：districts [a, b]、板块 P 为 "A | B | P"
     */
    private static String districtText(List<Integer> districts, String plate) {
        List<String> parts = new ArrayList<>();
        if (districts != null) {
            // Codes that map to no name are skipped; with no names and no plate the cell is 暂无.
            for (Integer code : districts) {
                String name = DistrictEnum.getNameByCode(code);
                if (!TextUtils.isEmpty(name)) {
                    parts.add(name);
                }
            }
        }
        if (!TextUtils.isEmpty(plate)) {
            parts.add(plate);
        }
        return parts.isEmpty() ? EMPTY : TextUtils.join(" | ", parts);
    }

    private static String openStatusText(String openStatus) {
        if ("NOT_OPENED".equals(openStatus)) {
            return "未开业";
        }
        if ("OPENED".equals(openStatus)) {
            return "已开业";
        }
        if ("CLOSED".equals(openStatus)) {
            return "已停业";
        }
        // Any other status, null included, shows 暂无.
        return EMPTY;
    }

    /**
     * 区间 min-max 除以 divisor 后加单位；没有区间或 max 不大于 0 为暂无
     */
    private static String rangeText(ProjectDetailApi.Bean.RangeDTO range, int divisor, String unit) {
        if (range == null || range.getMax() == null || range.getMax() <= 0) {
            return EMPTY;
        }
        // A missing min counts as 0, and min is divided as an int, dropping the remainder: min
        // 1,259,999 at divisor 10000 shows as 125.
        int min = range.getMin() != null ? range.getMin() : 0;
        return min / divisor + "-" + range.getMax() / divisor + unit;
    }

    private static String numberText(Double number, String unit) {
        return number != null ? Ext.formatNumber(number) + unit : EMPTY;
    }
}

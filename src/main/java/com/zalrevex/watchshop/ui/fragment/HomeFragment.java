/*
 * Runs a map-based home screen whose five tabs, numbered 0 to 4 in tabIndex, decide which markers,
 * prompt texts and counts appear. One HomeMapApi response is cached in mapData and drawn per tab
 * by handleMapData, while tab 4 draws land markers from getLandsNearby instead. The first location
 * report and each finished camera move feed geoAddress, which labels the centre marker or stores
 * the district, and getDisNum, which refreshes the count texts. A project marker tap on tab 0 or 2
 * opens a bottom-sheet list paged through pageIndex, with filters and sort held in the two list
 * APIs, orderBy and isAsc.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.TitleBar;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.TitleBarFragment;
import com.zalrevex.watchshop.http.api.DistrictCountApi;
import com.zalrevex.watchshop.http.api.HomeMapApi;
import com.zalrevex.watchshop.http.api.LionLandCount2Api;
import com.zalrevex.watchshop.http.api.LionLandListApi;
import com.zalrevex.watchshop.http.api.OutShopListApi;
import com.zalrevex.watchshop.http.api.ProjectPageApi;
import com.zalrevex.watchshop.http.api.ProjectPropertyApi;
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.http.api.SurroundingCountApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.DensityUtil;
import com.zalrevex.watchshop.other.PermissionCallback;
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity;
import com.zalrevex.watchshop.ui.activity.BuyShopSeeActivity;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.HomeSearchActivity;
import com.zalrevex.watchshop.ui.activity.InShopSeeActivity;
import com.zalrevex.watchshop.ui.activity.LandCjDetailActivity;
import com.zalrevex.watchshop.ui.activity.LandDataActivity;
import com.zalrevex.watchshop.ui.activity.LandLpDetailActivity;
import com.zalrevex.watchshop.ui.activity.LandNgyDetailActivity;
import com.zalrevex.watchshop.ui.activity.LandRecordActivity;
import com.zalrevex.watchshop.ui.activity.MallActivity;
import com.zalrevex.watchshop.ui.activity.OutShopDetailActivity;
import com.zalrevex.watchshop.ui.activity.OutShopSeeActivity;
import com.zalrevex.watchshop.ui.activity.PostWantActivity;
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity;
import com.zalrevex.watchshop.ui.activity.RecommendProjectActivity;
import com.zalrevex.watchshop.ui.activity.SellShopSeeActivity;
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter;
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter;
import com.zalrevex.watchshop.ui.contant.FilterMoreContant;
import com.zalrevex.watchshop.ui.contant.FilterSortContant;
import com.zalrevex.watchshop.ui.contant.LandTypeContant;
import com.zalrevex.watchshop.ui.contant.StatusContant;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.model.FilterMore;
import com.zalrevex.watchshop.ui.model.FilterMoreBody;
import com.zalrevex.watchshop.ui.model.IntervalBean;
import com.zalrevex.watchshop.ui.model.SellMapBean;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.zalrevex.watchshop.ui.overlay.SellPoiOverlay;
import com.zalrevex.watchshop.ui.overlay.ViewPoiOverlay;
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup;
import com.zalrevex.watchshop.ui.popup.FilterMore2Popup;
import com.zalrevex.watchshop.ui.popup.FilterSortPopup;
import com.zalrevex.watchshop.widget.MyFlowLayout;
import com.zalrevex.watchshop.widget.ShortSlideListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * desc   : 首页界面
 */
public final class HomeFragment extends TitleBarFragment<HomeActivity> implements ShortSlideListener, LocationSource,
        AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Checked as a pair with XXPermissions.isGranted in onFragmentResume, updateItemTv and two
     * click handlers. While the check fails, the prompt banner stays visible, the count texts stay
     * hidden and the locate button requests permission instead of moving the camera.
     * startPermissions requests this same pair and acts only when every entry is granted.
     */
    public static final String[] permissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Search-box hint. tabSelected swaps its text between the land hint on tab 4 and the shop hint
     * on the other tabs, and both branches reapply the same grey colour.
     */
    private TextView mHintView;

    /**
     * Assigned in initView and used right away by onCreateView. super.onCreateView therefore has
     * to run initView before mMapView.onCreate is reached. The lifecycle overrides near the end of
     * the class forward to this view.
     */
    MapView mMapView = null;

    /**
     * Prompt banner that stays shown while location permission is missing. onFragmentResume and
     * the permission callback hide it once both permissions are granted.
     */
    private LinearLayout home_horn_ll;
    private ShapeTextView home_horn_look_tv;
    /**
     * The nine content texts form groups keyed by tabIndex in showItemTv. The texts ending tv11
     * and tv12 belong to tab 0, tv21 to tab 1, tv31 to tv33 to tab 2, tv41 to tab 3, and tv51 and
     * tv52 to tab 4. getDisNum, getProjectCoordinatesAround and getLandsNearby fill their
     * highlighted counts.
     */
    private TextView home_horn_content_tv11;
    private TextView home_horn_content_tv12;
    private TextView home_horn_content_tv21;
    private TextView home_horn_content_tv31;
    private TextView home_horn_content_tv32;
    private TextView home_horn_content_tv33;
    private TextView home_horn_content_tv41;
    private TextView home_horn_content_tv51;
    private TextView home_horn_content_tv52;
    private TextView home_tab_buy_tv, home_tab_sell_tv, home_tab_out_tv, home_tab_in_tv, home_tab_land_tv;

    /**
     * Bottom strip that the land card replaces. A tab-4 marker tap hides it and shows
     * bottomLandFl, and the card's close button reverses both.
     */
    private LinearLayout bottom_content_ll;
    private FrameLayout bottomLandFl;
    private LinearLayout bottomLandContentLl;
    private MyFlowLayout topMfl;
    private ImageView topNewIv;
    private TextView addressTv;
    private AppCompatTextView areaTv, rjTv, dateTv, priceTv, xzTv;
    private TextView land_xq_tv;
    private ImageView bottomLandCloseIv;

    /**
     * Fetched once in onCreateView. Every listener, overlay and camera move in this class goes
     * through it, so it must be set before any click handler from initView or any request callback
     * touches the map.
     */
    private AMap aMap;
    private LinearLayout home_search_ll;
    private ImageView iv_home_map_type;
    private ImageView iv_home_map_loc;
    /**
     * The position of each view in this array is the tabIndex it selects: buy 0, sell 1, out 2, in
     * 3, land 4. updateTabTv finds the tapped view here by equals and stores its position.
     */
    private TextView[] tabTvs;
    /**
     * Position of the highlighted marker in the current tab's overlay, or -1 when none is
     * highlighted. updateMarketView and updateLandMarketView use it to un-highlight the previous
     * marker before highlighting a new one. tabSelected resets it because the position belongs to
     * the old overlay.
     */
    private int selMarketIndex = -1;
    private int tabIndex = 0;
    /**
     * Filter state for the sale list (tab 0) and the lease-out list (tab 2). The filter popups
     * write into these objects, and getBuyListData and getOutListData add paging and sort before
     * posting. A project marker tap swaps in a fresh instance, so filters chosen for the previous
     * project are dropped.
     */
    private SellShopListApi sellShopListApi = new SellShopListApi();
    private OutShopListApi outShopListApi = new OutShopListApi();
    /**
     * Next page to request. A marker tap or onRefresh sets it to 1 before a type-1 load, a
     * successful type-1 load sets it to 2, and each successful load-more adds 1.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    /**
     * Sort settings shared by both lists. The sort popup overwrites them from FilterSortContant
     * using the current tab. Unlike the filter APIs, they are not reset on a marker tap, so the
     * chosen sort carries over to the next project.
     */
    private Boolean isAsc = false;
    private String orderBy = "created_time";

    /**
     * Bottom-sheet container driven by behavior. Its visibility is checked as well as the sheet
     * state, because updateMarketView and onLeftClick set both together.
     */
    private LinearLayout map_buy_shop_list_ll;
    private ImageView buy_shop_arrow_up_iv;
    private RelativeLayout buy_shop_title_rl;
    private TextView buy_shop_title_tv, buy_shop_districts_tv;
    private Button buy_shop_project_btn;
    private TitleBar buy_shop_tb;
    private LinearLayout filter_bar_ll;
    private TextView filterBarAreaTv, filterBarSumPriceTv, filterBarMoreTv, filterBarSortTv, filterBarFloorTv;
    private LinearLayout filterBarSumPriceLl, filterBarFloorLl;
    private SmartRefreshLayout buy_shop_refresh_rl;
    private RecyclerView buy_shop_list_rv;
    private LookBuyShopListAdapter buyShopListAdapter;
    private LookOutShopListAdapter outShopListAdapter;
    /**
     * Sheet behaviour attached in initView. Its state callback switches the list between full mode
     * (expanded) and header mode (collapsed), and hides the container when the sheet is hidden.
     */
    private BottomSheetBehavior behavior;

    /**
     * The project whose shops the sheet lists. It is set on each tab-0 or tab-2 marker tap.
     * getBuyListData and getOutListData take the project id from it, and the project button reads
     * its level, so both need a marker tap to have happened first.
     */
    private HomeMapApi.Bean.BuyMapDTO currentBuyMapDTO;

    RecyclerView.OnScrollListener loadingMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取当前recyclerView是否已经到底部
                boolean isBottom = !buy_shop_list_rv.canScrollVertically(1);
                boolean isTop = !buy_shop_list_rv.canScrollVertically(-1);

                if (isBottom) {
                    expandMapBuyShopListView(1);
                } else if (isTop) {
                    if (map_buy_shop_list_ll.getVisibility() == View.VISIBLE) {
                        if (buy_shop_tb.getVisibility() == View.VISIBLE) {
                            expandMapBuyShopListView(2);
                        } else {
                            map_buy_shop_list_ll.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * Lets the base class inflate the layout and bind views, then starts the MapView with the
     * saved state and configures the map on first creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The MapView has to receive onCreate with the saved state before getMap is called, so
        // this call stays ahead of the block below.
        mMapView.onCreate(savedInstanceState);

        // The map is configured only while aMap is still null, so a later pass through
        // onCreateView keeps the listeners and camera it already has.
        if (aMap == null) {
            aMap = mMapView.getMap();
            // Starting camera at the changsha coordinates, zoom 14. It applies until the first
            // successful location report moves the camera in onLocationChanged.
            LatLng changsha = new LatLng(28.23, 112.94);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(changsha, 14));

            Display display = requireActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int windowWidth = point.x;
            int windowHeight = point.y;

            // Places the camera target at half the width and about a third of the height. The
            // division happens first, so a 1080 by 2000 screen gives 2000 / 9 = 222, then 222 * 3
            // = 666, for a centre point of (540, 666). addMarkerInScreenCenter later pins the
            // centre marker at that same screen point.
            aMap.setPointToCenter(windowWidth / 2, windowHeight / 9 * 3);
            // Registers the camera, marker, map-click, POI and info-window listeners and the
            // gesture settings. It runs only together with the first map setup above.
            setUpMap();
        }
        return view;
    }

    /**
     * Binds every view, wires all click and popup handlers, creates both list adapters and the
     * sheet behaviour, and ends by styling the buy tab as selected. It runs before onCreateView
     * touches mMapView.
     */
    @Override
    protected void initView() {
        mMapView = findViewById(R.id.map);
        iv_home_map_type = findViewById(R.id.iv_home_map_type);
        iv_home_map_loc = findViewById(R.id.iv_home_map_loc);
        home_search_ll = findViewById(R.id.home_search_ll);
        mHintView = findViewById(R.id.tv_home_hint);
        bottom_content_ll = findViewById(R.id.bottom_content_ll);

        home_tab_buy_tv = findViewById(R.id.home_tab_buy_tv);
        home_tab_sell_tv = findViewById(R.id.home_tab_sell_tv);
        home_tab_out_tv = findViewById(R.id.home_tab_out_tv);
        home_tab_in_tv = findViewById(R.id.home_tab_in_tv);
        home_tab_land_tv = findViewById(R.id.home_tab_land_tv);
        // Fixes the tab order that every tabIndex check in this class depends on. Reordering it
        // changes which data each tab loads.
        tabTvs = new TextView[]{home_tab_buy_tv, home_tab_sell_tv, home_tab_out_tv, home_tab_in_tv, home_tab_land_tv};

        /**---------------大清单列表开始------------------*/
        // 大清单列表
        map_buy_shop_list_ll = findViewById(R.id.map_buy_shop_list_ll);
        buy_shop_arrow_up_iv = findViewById(R.id.buy_shop_arrow_up_iv);
        buy_shop_title_rl = findViewById(R.id.buy_shop_title_rl);
        buy_shop_title_tv = findViewById(R.id.buy_shop_title_tv);
        buy_shop_districts_tv = findViewById(R.id.buy_shop_districts_tv);
        buy_shop_project_btn = findViewById(R.id.buy_shop_project_btn);
        buy_shop_tb = findViewById(R.id.buy_shop_tb);
        filter_bar_ll = findViewById(R.id.filter_bar_ll);
        filterBarAreaTv = findViewById(R.id.filter_bar_area_tv);
        filterBarSumPriceLl = findViewById(R.id.filter_bar_sum_price_ll);
        filterBarSumPriceTv = findViewById(R.id.filter_bar_sum_price_tv);
        filterBarFloorLl = findViewById(R.id.filter_bar_floor_ll);
        filterBarFloorTv = findViewById(R.id.filter_bar_floor_tv);
        filterBarMoreTv = findViewById(R.id.filter_bar_more_tv);
        filterBarSortTv = findViewById(R.id.filter_bar_sort_tv);
        buy_shop_refresh_rl = findViewById(R.id.buy_shop_refresh_rl);
        buy_shop_list_rv = findViewById(R.id.buy_shop_list_rv);
        /**---------------大清单列表结束------------------*/

        /**---------------土地卡片列表开始------------------*/
        bottomLandFl = findViewById(R.id.bottom_land_fl);
        bottomLandContentLl = findViewById(R.id.sdfsfs);
        topMfl = findViewById(R.id.top_mfl);
        addressTv = findViewById(R.id.address_tv);
        topNewIv = findViewById(R.id.top_new_iv);
        areaTv = findViewById(R.id.area_tv);
        rjTv = findViewById(R.id.rj_tv);
        dateTv = findViewById(R.id.date_tv);
        priceTv = findViewById(R.id.price_tv);
        xzTv = findViewById(R.id.xz_tv);
        land_xq_tv = findViewById(R.id.land_xq_tv);
        bottomLandCloseIv = findViewById(R.id.bottom_land_close_iv);
        /**---------------土地卡片列表结束------------------*/

        home_tab_buy_tv.setOnClickListener((v) -> tabSelected((TextView) v));
        // Each of the five tabs sends its own view to tabSelected, which finds the view's position
        // in tabTvs.
        home_tab_sell_tv.setOnClickListener((v) -> tabSelected((TextView) v));
        home_tab_out_tv.setOnClickListener((v) -> tabSelected((TextView) v));
        home_tab_in_tv.setOnClickListener((v) -> tabSelected((TextView) v));
        home_tab_land_tv.setOnClickListener((v) -> tabSelected((TextView) v));

        // 拦截点击，避免穿透到地图
        bottomLandFl.setOnClickListener((v) -> {

        });
        // Closing the land card restores the bottom strip and removes the outlines that
        // loadLandMarketData drew. getDisNum triggers this same handler with performClick when the
        // camera settles on tab 4.
        bottomLandCloseIv.setOnClickListener((v) -> {
            bottomLandFl.setVisibility(View.GONE);
            bottom_content_ll.setVisibility(View.VISIBLE);
            polygons.forEach((it) -> it.remove());
            polygons.clear();
        });


        // Pull-to-refresh and load-more stay off while the sheet shows only its header.
        // expandMapBuyShopListView(1) turns both on when the list is expanded, and mode 2 turns
        // them off again.
        buy_shop_refresh_rl.setEnableRefresh(false);
        buy_shop_refresh_rl.setEnableLoadMore(false);

        // The search screen receives the current tabIndex so it can search the matching category.
        home_search_ll.setOnClickListener((v) -> {
            Intent intent = new Intent(requireActivity(), HomeSearchActivity.class);
            intent.putExtra("tabIndex", tabIndex);
            startActivity(intent);
        });

        // Toggles between the normal and satellite map types. Any type other than normal switches
        // back to normal.
        iv_home_map_type.setOnClickListener((v) -> {
            if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
        });

        // Without permission it asks for it. With permission it recentres on the last reported
        // position, and does nothing while curLatlng is still null because no report has arrived.
        iv_home_map_loc.setOnClickListener((v) -> {
            if (!XXPermissions.isGranted(requireContext(), permissions)) {
                startPermissions();
            } else {
                if (curLatlng != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(curLatlng));
                }
            }
        });

        // Both adapters open a detail screen with the row's requirement id as "id" and its project
        // id as "projectId". Sale rows go to the buy detail screen and lease-out rows to the out
        // detail screen.
        buyShopListAdapter = new LookBuyShopListAdapter(getAttachActivity());

        buyShopListAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            SellShopListApi.Bean.RowsDTO data = buyShopListAdapter.getItem(position);

            Intent intent = new Intent(getActivity(), BuyShopDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", data.getRequirement().getRequirementId());
            bundle.putInt("projectId", data.getProjectId());
            intent.putExtras(bundle);
            startActivity(intent);
        });

        outShopListAdapter = new LookOutShopListAdapter(getAttachActivity());

        outShopListAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            OutShopListApi.Bean.RowsDTO data = outShopListAdapter.getItem(position);

            Intent intent = new Intent(getActivity(), OutShopDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", data.getRequirement().getRequirementId());
            bundle.putInt("projectId", data.getProjectId());
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // Draws the line_divider drawable between rows of the shared list. It is added once, so it
        // stays in place when the adapter swaps between tabs.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.line_divider);
        itemDecoration.setDrawable(drawable);
        buy_shop_list_rv.addItemDecoration(itemDecoration);

        // Only tabs 0 and 2 have a list behind the sheet, so other tabs ignore both gestures. A
        // refresh resets pageIndex to 1 and requests a replacement page (type 1). A load-more
        // requests pageIndex as it stands and appends the rows (type 2).
        buy_shop_refresh_rl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (tabIndex == 0) {
                    getBuyListData(2);
                }
                if (tabIndex == 2) {
                    getOutListData(2);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (tabIndex == 0) {
                    pageIndex = 1;
                    getBuyListData(1);
                }
                if (tabIndex == 2) {
                    pageIndex = 1;
                    getOutListData(1);
                }
            }
        });

        home_horn_ll = findViewById(R.id.home_horn_ll);
        home_horn_look_tv = findViewById(R.id.home_horn_look_tv);
        home_horn_content_tv11 = findViewById(R.id.home_horn_content_tv11);
        home_horn_content_tv12 = findViewById(R.id.home_horn_content_tv12);
        home_horn_content_tv21 = findViewById(R.id.home_horn_content_tv21);
        home_horn_content_tv31 = findViewById(R.id.home_horn_content_tv31);
        home_horn_content_tv32 = findViewById(R.id.home_horn_content_tv32);
        home_horn_content_tv33 = findViewById(R.id.home_horn_content_tv33);
        home_horn_content_tv41 = findViewById(R.id.home_horn_content_tv41);
        home_horn_content_tv51 = findViewById(R.id.home_horn_content_tv51);
        home_horn_content_tv52 = findViewById(R.id.home_horn_content_tv52);

        // Starts the permission request only when it is missing. With permission already granted
        // the banner is hidden anyway, so the tap does nothing.
        home_horn_look_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XXPermissions.isGranted(requireContext(), permissions)) {
                    startPermissions();
                }
            }
        });

        // Passes the current camera centre, not the user's position, to the screen listing shops
        // for sale nearby.
        home_horn_content_tv11.setOnClickListener((v) -> {
            LatLng centerLoc = aMap.getCameraPosition().target;

            Intent intent = new Intent(getAttachActivity(), BuyShopSeeActivity.class);
            intent.putExtra("latitude", centerLoc.latitude);
            intent.putExtra("longitude", centerLoc.longitude);
            startActivity(intent);
        });

        // Opens the recommended-project screen for the camera centre with type 1, an empty keyword
        // and flag 11. The lease-out entry below uses type 2 and flag 22.
        home_horn_content_tv12.setOnClickListener((v) -> {
            Intent intent = new Intent(getAttachActivity(), RecommendProjectActivity.class);
            LatLng centerLoc = aMap.getCameraPosition().target;
            intent.putExtra("latitude", centerLoc.latitude);
            intent.putExtra("longitude", centerLoc.longitude);
            intent.putExtra("type", 1);
            intent.putExtra("keyword", "");
            intent.putExtra("flag", 11);
            startActivity(intent);
        });

        home_horn_content_tv21.setOnClickListener((v) -> {
            Intent intent = new Intent(getAttachActivity(), SellShopSeeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("district", currentDistrict);
            bundle.putString("adcode", currentAdCode);
            intent.putExtras(bundle);
            // This entry sends the user's own fix, or the map's centre before the first fix.
            LatLng loc = curLatlng != null ? curLatlng : aMap.getCameraPosition().target;
            intent.putExtra("latitude", loc.latitude);
            intent.putExtra("longitude", loc.longitude);
            startActivity(intent);
        });

        // Lease-out counterpart of the tab-0 entry. It sends the camera centre and a fixed title
        // string to the out-shop screen.
        home_horn_content_tv31.setOnClickListener((v) -> {
            LatLng centerLoc = aMap.getCameraPosition().target;

            Intent intent = new Intent(getAttachActivity(), OutShopSeeActivity.class);
            intent.putExtra("title", "附近铺源");
            intent.putExtra("latitude", centerLoc.latitude);
            intent.putExtra("longitude", centerLoc.longitude);
            startActivity(intent);
        });

        // Opens the same recommended-project screen as the tab-0 entry, with type 2 and flag 22,
        // from the camera centre.
        home_horn_content_tv32.setOnClickListener((v) -> {
            Intent intent = new Intent(getAttachActivity(), RecommendProjectActivity.class);
            LatLng centerLoc = aMap.getCameraPosition().target;
            intent.putExtra("latitude", centerLoc.latitude);
            intent.putExtra("longitude", centerLoc.longitude);
            intent.putExtra("type", 2);
            intent.putExtra("keyword", "");
            intent.putExtra("flag", 22);
            startActivity(intent);
        });

        // Opens the mall screen at the camera centre with flag 22. This matches the flag-22
        // shopping-centre count that getProjectCoordinatesAround puts in this text.
        home_horn_content_tv33.setOnClickListener((v) -> {
            Intent intent = new Intent(requireActivity(), MallActivity.class);
            LatLng centerLoc = aMap.getCameraPosition().target;
            intent.putExtra("latitude", centerLoc.latitude);
            intent.putExtra("longitude", centerLoc.longitude);
            intent.putExtra("flag", 22);
            startActivity(intent);
        });

        // Same hand-off as the tab-1 entry, for the lease-in screen. The district name and area
        // code come from geoAddress type 1 and stay null until that reverse lookup has succeeded.
        home_horn_content_tv41.setOnClickListener((v) -> {
            Intent intent = new Intent(getAttachActivity(), InShopSeeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("district", currentDistrict);
            bundle.putString("adcode", currentAdCode);
            intent.putExtras(bundle);
            LatLng loc = curLatlng != null ? curLatlng : aMap.getCameraPosition().target;
            intent.putExtra("latitude", loc.latitude);
            intent.putExtra("longitude", loc.longitude);
            startActivity(intent);
        });

        // Opens the land record list at the camera centre with type 0 and the same six status
        // codes that getLandsNearby type 1 uses for the nearby count shown in this text.
        home_horn_content_tv51.setOnClickListener((v) -> {
            Intent intent = new Intent(requireActivity(), LandRecordActivity.class);
            intent.putExtra("type", 0);
            LatLng centerLoc = aMap.getCameraPosition().target;
            intent.putExtra("latitude", centerLoc.latitude);
            intent.putExtra("longitude", centerLoc.longitude);
            ArrayList<String> statusList = new ArrayList<>(Arrays.asList("101", "102", "103", "104", "105", "108"));
            intent.putStringArrayListExtra("statusList", statusList);
            startActivity(intent);
        });

        // Opens the land record list with type 1 and no position. This matches the unfiltered
        // total that getLandsNearby type 2 shows here.
        home_horn_content_tv52.setOnClickListener((v) -> {
            Intent intent = new Intent(requireActivity(), LandRecordActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        });

        // On tab 4 the button opens the land data screen. On other tabs it posts a want, but
        // without a logged-in user it switches HomeActivity to MeFragment and stops.
        AppCompatImageButton bottomAddIb = findViewById(R.id.ib_add);
        bottomAddIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex == 4) {
                    startActivity(new Intent(getAttachActivity(), LandDataActivity.class));
                } else {
                    UserInfo user = UserManager.getUser();
                    if (null == user) {
                        HomeActivity.start(getAttachActivity(), MeFragment.class, 1);
                        return;
                    }
                    startActivity(new Intent(getAttachActivity(), PostWantActivity.class));
                }
            }
        });


        mGestureDetector = new GestureDetector(getAttachActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent event) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1.getY() - e2.getY() > 100) {
                    expandMapBuyShopListView(1);
                    return true;
                } else if (e1.getY() - e2.getY() < -100) {
                    expandMapBuyShopListView(2);
                    return true;
                }
                if (e1.getX() - e2.getX() > 100) {
                    return true;
                } else if (e1.getX() - e2.getX() < -100) {
                    return true;
                }
                return true;
            }
        });

        // The RecyclerView takes part in nested scrolling and the refresh layout does not, so the
        // sheet behaviour coordinates its drags with the list's own scrolling.
        buy_shop_list_rv.setNestedScrollingEnabled(true);
        buy_shop_refresh_rl.setNestedScrollingEnabled(false);

        // The sheet state drives the list mode: expanded shows the full list with filters,
        // collapsed returns to the header, and hidden also sets the container GONE so the
        // visibility checks elsewhere see it closed.
        behavior = BottomSheetBehavior.from(map_buy_shop_list_ll);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    expandMapBuyShopListView(1);
                }

                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    expandMapBuyShopListView(2);
                }

                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    map_buy_shop_list_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // Projects whose level is 3 only show a toast. Otherwise the project id stored as the
        // title's tag by the marker click opens the project detail screen. Tabs 0 and 2 do the
        // same thing, and other tabs never show this sheet.
        buy_shop_project_btn.setOnClickListener((v) -> {
            if (currentBuyMapDTO.getLevel() != null && currentBuyMapDTO.getLevel() == 3) {
                toast("数据采集中");
                return;
            }
            Intent intent = new Intent();
            if (tabIndex == 0) {
                intent.setClass(getAttachActivity(), ProjectDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", (Integer) buy_shop_title_tv.getTag());
                intent.putExtras(bundle);
                startActivity(intent);
            }
            if (tabIndex == 2) {
                intent.setClass(getAttachActivity(), ProjectDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", (Integer) buy_shop_title_tv.getTag());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The popups are created once here and created again on each project marker tap, together
        // with the list API, so the filter UI and the filter values reset as one.
        areaBuilder = new FilterAreaPopup.Builder(requireContext());
        sumPriceBuilder = new FilterAreaPopup.Builder(requireContext());
        floorBuilder = new FilterAreaPopup.Builder(requireContext());
        filterMore2Popup = new FilterMore2Popup(requireContext());
        filterMore2Popup.initListData(FilterMoreContant.instance.getSalesMoreData());
        filterSortPopup = new FilterSortPopup(requireContext());
        // Area filter. On each tap it rebuilds the interval table and the label list and replaces
        // the popup's listeners. Label row 0 is the no-limit entry and has no interval, which is
        // why confirmed positions are shifted down by one.
        filterBarAreaTv.setOnClickListener((v) -> {

            filterBarAreaTv.setSelected(true);

            List<IntervalBean> areaValues = new ArrayList<>();
            areaValues.add(new IntervalBean(0, 30));
            areaValues.add(new IntervalBean(30, 50));
            areaValues.add(new IntervalBean(50, 100));
            areaValues.add(new IntervalBean(100, 300));
            areaValues.add(new IntervalBean(300, 500));
            areaValues.add(new IntervalBean(500, 1000));
            areaValues.add(new IntervalBean(1000, Integer.MAX_VALUE));

            areaBuilder.setOnDismissListener(() -> {
                filterBarAreaTv.setSelected(false);
            });

            areaBuilder.setOnAreaConfirmListener(new FilterAreaPopup.OnAreaConfirmListener() {
                @Override
                public void onConfirmListener(PopupWindow popupWindow, List<Integer> positions) {
                    popupWindow.dismiss();
                    List<IntervalBean> selDatas = new ArrayList<>();
                    positions.forEach((it) -> {
                        // A confirmed position maps to interval position - 1. For example,
                        // position 3 is the 50-100 label and gives areaValues[2], the interval
                        // (50, 100). The last interval uses Integer.MAX_VALUE as its open upper
                        // bound.
                        Integer idx = it - 1;
                        selDatas.add(areaValues.get(idx));
                    });
                    // Writes into whichever list API belongs to the current tab, so the same popup
                    // serves both the sale and the lease-out lists.
                    if (tabIndex == 0) {
                        sellShopListApi.setAreas(selDatas);
                    }
                    if (tabIndex == 2) {
                        outShopListApi.setAreas(selDatas);
                    }
                    // autoRefresh goes through onRefresh, which resets pageIndex to 1 and reloads
                    // the first page with the new filter.
                    buy_shop_refresh_rl.autoRefresh();
                }
            });

            List<FilterMore> areas = new ArrayList<>();
            areas.add(new FilterMoreBody("不限"));
            areas.add(new FilterMoreBody("<30m²"));
            areas.add(new FilterMoreBody("30-50m²"));
            areas.add(new FilterMoreBody("50-100m²"));
            areas.add(new FilterMoreBody("100-300m²"));
            areas.add(new FilterMoreBody("300-500m²"));
            areas.add(new FilterMoreBody("500-1000m²"));
            areas.add(new FilterMoreBody(">1000m²"));

            areaBuilder.setList(areas);
            areaBuilder.showAsDropDown(filter_bar_ll);
        });

        // Total-price filter, built the same way as the area filter. Each label row after the
        // no-limit row maps to one interval of plain integer bounds.
        filterBarSumPriceTv.setOnClickListener((v) -> {

            filterBarSumPriceTv.setSelected(true);

            List<IntervalBean> sumPriceValues = new ArrayList<>();
            sumPriceValues.add(new IntervalBean(0, 1000000));
            sumPriceValues.add(new IntervalBean(1000000, 1500000));
            sumPriceValues.add(new IntervalBean(1500000, 2000000));
            sumPriceValues.add(new IntervalBean(2000000, 3000000));
            sumPriceValues.add(new IntervalBean(3000000, 5000000));
            sumPriceValues.add(new IntervalBean(5000000, 10000000));
            sumPriceValues.add(new IntervalBean(10000000, Integer.MAX_VALUE));

            sumPriceBuilder.setOnDismissListener(() -> {
                filterBarSumPriceTv.setSelected(false);
            });

            sumPriceBuilder.setOnAreaConfirmListener((popupWindow, positions) -> {
                popupWindow.dismiss();
                List<IntervalBean> selDatas = new ArrayList<>();
                positions.forEach((item) -> {
                    // The same one-row offset as the area filter applies here. For example,
                    // position 2 is the second priced label and gives sumPriceValues[1], the
                    // interval (1000000, 1500000).
                    Integer i = item - 1;
                    selDatas.add(sumPriceValues.get(i));
                });
                // Only the sale API receives this filter. Its row is shown only after a tab-0
                // marker tap, and the tab-2 tap hides it.
                sellShopListApi.setTotalPrices(selDatas);
                buy_shop_refresh_rl.autoRefresh();
            });

            List<FilterMore> sumPrices = new ArrayList<>();
            sumPrices.add(new FilterMoreBody("不限"));
            sumPrices.add(new FilterMoreBody("<100万元"));
            sumPrices.add(new FilterMoreBody("100-150万元"));
            sumPrices.add(new FilterMoreBody("150-200万元"));
            sumPrices.add(new FilterMoreBody("200-300万元"));
            sumPrices.add(new FilterMoreBody("300-500万元"));
            sumPrices.add(new FilterMoreBody("500-1000万元"));
            sumPrices.add(new FilterMoreBody(">1000万元"));

            sumPriceBuilder.setList(sumPrices);
            sumPriceBuilder.showAsDropDown(filter_bar_ll);
        });

        // Floor filter for the lease-out list. Its row is shown only after a tab-2 marker tap.
        // Each label carries its own value string, and those strings are sent instead of
        // intervals.
        filterBarFloorTv.setOnClickListener((v) -> {

            filterBarFloorTv.setSelected(true);

            floorBuilder.setOnDismissListener(() -> {
                filterBarFloorTv.setSelected(false);
            });

            List<FilterMore> floors = new ArrayList<>();

            floorBuilder.setOnAreaConfirmListener(new FilterAreaPopup.OnAreaConfirmListener() {
                @Override
                public void onConfirmListener(PopupWindow popupWindow, List<Integer> positions) {
                    popupWindow.dismiss();
                    List<String> selDatas = new ArrayList<>();
                    positions.forEach((it) -> {
                        // floors includes the "不限" row at index 0, so the popup position indexes
                        // it directly. This list is filled below the listener but before the popup
                        // is shown, so it is complete by the time a confirm can fire.
                        FilterMoreBody item = (FilterMoreBody) floors.get(it);
                        selDatas.add(item.getValue());
                    });
                    // The chosen value strings replace any earlier floor filter on the lease-out
                    // API, followed by a first-page reload.
                    outShopListApi.setFloors(selDatas);
                    buy_shop_refresh_rl.autoRefresh();
                }
            });

            floors.add(new FilterMoreBody("不限", ""));
            floors.add(new FilterMoreBody("一层", "1"));
            floors.add(new FilterMoreBody("二层", "2"));
            floors.add(new FilterMoreBody("三层及以上", "3"));
            floors.add(new FilterMoreBody("多层(复式)", "1000"));
            floors.add(new FilterMoreBody("负一层及以下", "-1"));

            floorBuilder.setList(floors);
            floorBuilder.showAsDropDown(filter_bar_ll);
        });

        filterMore2Popup.initListData(FilterMoreContant.instance.getSalesMoreData());
        // The "more" filter returns a map from section number to the values picked in that
        // section. What each section number means depends on the tab: sections 0 to 4 for sale, 0
        // to 5 for lease-out, matching the data loaded into the popup on the marker tap.
        filterBarMoreTv.setOnClickListener((v) -> {
            filterBarMoreTv.setSelected(true);

            filterMore2Popup.setOnDismissListener(() -> {
                filterBarMoreTv.setSelected(false);
            });

            filterMore2Popup.mFilterView.setOnConfirmClickListener((dataMap, textList, ids) -> {
                filterMore2Popup.dismiss();
                if (tabIndex == 0) {
                    // On tab 0, a section updates the API only when it has at least one value.
                    // Sections 0 and 4 are single choices parsed from their first string to an
                    // Integer. Sections 1 to 3 pass their strings on as lists.
                    if (dataMap.containsKey(0)) {
                        List<String> list = dataMap.get(0);
                        if (list != null && list.size() > 0) {
                            sellShopListApi.setShopType(Integer.valueOf(list.get(0)));
                        }
                    }
                    if (dataMap.containsKey(1)) {
                        List<String> selList = new ArrayList<>();
                        List<String> list = dataMap.get(1);
                        if (list != null && list.size() > 0) {
                            list.forEach((item) -> {
                                selList.add(item);
                            });
                            sellShopListApi.setFloors(selList);
                        }
                    }
                    if (dataMap.containsKey(2)) {
                        List<String> selList = new ArrayList<>();
                        List<String> list = dataMap.get(2);
                        if (list != null && list.size() > 0) {
                            list.forEach((item) -> {
                                selList.add(item);
                            });
                            sellShopListApi.setBusinessTypes(selList);
                        }
                    }
                    if (dataMap.containsKey(3)) {
                        List<String> selList = new ArrayList<>();
                        List<String> list = dataMap.get(3);
                        if (list != null && list.size() > 0) {
                            list.forEach((item) -> {
                                selList.add(item);
                            });
                            sellShopListApi.setDeliveryStatuses(selList);
                        }
                    }
                    if (dataMap.containsKey(4)) {
                        List<String> list = dataMap.get(4);
                        if (list != null && list.size() > 0) {
                            sellShopListApi.setHasLease(Integer.valueOf(list.get(0)));
                        }
                    }
                }
                // On tab 2, every section present is copied into the lease-out API. Sections 0 and
                // 3 are parsed to Integers and sections 2 and 4 stay strings.
                if (tabIndex == 2) {
                    if (dataMap.containsKey(0)) {
                        List<Integer> selList = new ArrayList<>();
                        List<String> list = dataMap.get(0);
                        list.forEach((item) -> {
                            selList.add(Integer.parseInt(item));
                        });
                        outShopListApi.setBusinessTypes(selList);
                    }
                    if (dataMap.containsKey(1)) {
                        List<IntervalBean> selList = new ArrayList<>();
                        List<String> list = dataMap.get(1);
                        list.forEach((item) -> {
                            // Each rent value has the form min-max and is split on the hyphen. For
                            // example, "2000-5000" gives IntervalBean(2000, 5000).
                            String[] split = item.split("-");
                            IntervalBean intervalBean = new IntervalBean(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                            selList.add(intervalBean);
                        });
                        outShopListApi.setMonthlyRents(selList);
                    }
                    if (dataMap.containsKey(2)) {
                        List<String> selList = new ArrayList<>();
                        List<String> list = dataMap.get(2);
                        list.forEach((item) -> {
                            selList.add(item);
                        });
                        outShopListApi.setSources(selList);
                    }
                    if (dataMap.containsKey(3)) {
                        List<Integer> selList = new ArrayList<>();
                        List<String> list = dataMap.get(3);
                        list.forEach((item) -> {
                            selList.add(Integer.parseInt(item));
                        });
                        outShopListApi.setLeaseTypes(selList);
                    }
                    if (dataMap.containsKey(4)) {
                        List<String> selList = new ArrayList<>();
                        List<String> list = dataMap.get(4);
                        list.forEach((item) -> {
                            selList.add(item);
                        });
                        outShopListApi.setTags(selList);
                    }
                    if (dataMap.containsKey(5)) {
                        List<String> selList = new ArrayList<>();
                        List<String> list = dataMap.get(5);
                        list.forEach((item) -> {
                            selList.add(item);
                        });
                        // Each known feature key sets its flag to 1 on a new property object. Keys
                        // that are not listed are ignored, and features that were not picked stay
                        // unset. The object then replaces the API's previous property filter as a
                        // whole.
                        ProjectPropertyApi.Bean.RowDTO propertyManagement = new ProjectPropertyApi.Bean.RowDTO();
                        for (String it : selList) {
                            if (Objects.equals(it, "waterSupply")) {
                                //给水
                                propertyManagement.setWaterSupply(1);
                            } else if (Objects.equals(it, "naturalGas")) {
                                //天然气
                                propertyManagement.setNaturalGas(1);
                            } else if (Objects.equals(it, "fluePipe")) {
                                //烟道
                                propertyManagement.setFluePipe(1);
                            } else if (Objects.equals(it, "drainContaminationPipe")) {
                                //下水污通
                                propertyManagement.setDrainContaminationPipe(1);
                            } else if (Objects.equals(it, "parkingSpace")) {
                                //停车位
                                propertyManagement.setParkingSpace(1);
                            } else if (Objects.equals(it, "outdoorBusinessArea")) {
                                //室外营业场地
                                propertyManagement.setOutdoorBusinessArea(1);
                            } else if (Objects.equals(it, "elevator")) {
                                //电梯
                                propertyManagement.setElevator(1);
                            } else if (Objects.equals(it, "terrace")) {
                                //露台
                                propertyManagement.setTerrace(1);
                            } else if (Objects.equals(it, "openFlame")) {
                                //明火
                                propertyManagement.setOpenFlame(1);
                            } else if (Objects.equals(it, "threePhaseAlternatingCurrent")) {
                                //三相交流电
                                propertyManagement.setThreePhaseAlternatingCurrent(1);
                            } else if (Objects.equals(it, "network")) {
                                //网络
                                propertyManagement.setNetwork(1);
                            } else if (Objects.equals(it, "centralAirConditioning")) {
                                //中央空调
                                propertyManagement.setCentralAirConditioning(1);
                            }
                        }
                        outShopListApi.setPropertyManagement(propertyManagement);
                    }
                }
                // Reloads the first page with whatever was applied, including when no section was
                // present.
                buy_shop_refresh_rl.autoRefresh();
            });
            filterMore2Popup.showPopupAsDropDown(filter_bar_ll);
        });
        // The sort popup lists sale options on tab 0 and lease options on tab 2. On confirm, the
        // chosen position is resolved through the matching FilterSortContant pair into orderBy and
        // isAsc, then the list reloads from page 1.
        filterBarSortTv.setOnClickListener((v) -> {
            filterBarSortTv.setSelected(true);

            if (tabIndex == 0) {
                filterSortPopup.setList(FilterSortContant.getSalesSortList());
            }
            if (tabIndex == 2) {
                filterSortPopup.setList(FilterSortContant.getLeaseSortList());
            }
            filterSortPopup.setOnDismissListener(() -> {
                filterBarSortTv.setSelected(false);
            });
            filterSortPopup.setOnSortConfirmListener((popupWindow, position) -> {
                if (tabIndex == 0) {
                    orderBy = FilterSortContant.getSalesSortKey(position);
                    isAsc = FilterSortContant.getSalesSortValue(position);
                }
                if (tabIndex == 2) {
                    orderBy = FilterSortContant.getLeaseSortKey(position);
                    isAsc = FilterSortContant.getLeaseSortValue(position);
                }
                buy_shop_refresh_rl.autoRefresh();
            });
            filterSortPopup.showPopupAsDropDown(filter_bar_ll);
        });

        // Applies the selected styling to the buy tab and sets tabIndex to 0 before initData runs.
        updateTabTv(home_tab_buy_tv);
    }

    /**
     * Popup instances shared by the filter-bar handlers. A project marker tap replaces them, which
     * discards earlier selections.
     */
    FilterAreaPopup.Builder areaBuilder;
    FilterAreaPopup.Builder sumPriceBuilder;
    FilterAreaPopup.Builder floorBuilder;
    FilterMore2Popup filterMore2Popup;
    FilterSortPopup filterSortPopup;

    /**
     * Finds v in tabTvs by equals, stores its position as tabIndex, and gives it the larger text
     * size and selected state while the other tabs are reset. The add button's icon then follows
     * the new tab: the land data icon on tab 4, the add icon elsewhere.
     */
    private void updateTabTv(TextView v) {
        for (int i = 0; i < tabTvs.length; i++) {
            TextView view = tabTvs[i];
            if (view.equals(v)) {
                tabIndex = i;
                view.setSelected(true);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
            } else {
                view.setSelected(false);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_15));
            }
        }
        AppCompatImageButton bottomAddIb = findViewById(R.id.ib_add);
        if (tabIndex == 4) {
            bottomAddIb.setImageResource(R.drawable.home_bottom_land_data_ic);
        } else {
            bottomAddIb.setImageResource(R.drawable.home_bottom_add_ic);
        }
    }

    /**
     * updateTabTv has to run first, because every later step here reads the new tabIndex: the
     * visible texts, the centre marker, the hint and the data loads.
     */
    private void tabSelected(TextView v) {
        updateTabTv(v);

        updateItemTv();

        // The centre marker is shown on tabs 0, 2 and 4. On tabs 1 and 3 it is made fully
        // transparent and its title popup is hidden, because onCameraChangeFinish looks up the
        // user's position there instead of the centre.
        if (tabIndex == 0 || tabIndex == 2 || tabIndex == 4) {
            if (locationMarker != null) {
                locationMarker.setAlpha(1.0f);
            }
        } else {
            if (locationMarker != null) {
                if (locationMarker.isInfoWindowShown()) {
                    locationMarker.hideInfoWindow();
                }
                locationMarker.setAlpha(0.0f);
            }
        }

        // Tab 4 recentres at zoom 13 when a position is known, then counts and reloads lands
        // around the resulting camera centre. getDisNum on tab 4 also closes any open land card.
        if (tabIndex == 4) {
            mHintView.setText("输入土地位置/土地编号/拿地企业/项目名");
            mHintView.setTextColor(Color.parseColor("#A4A4A4"));

            getLionlandCount();

            // moveCamera applies immediately, so the camera position read next is already the new
            // centre at zoom 13. Before the first fix the map keeps its centre.
            if (curLatlng != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 13));
            }
            CameraPosition cameraPosition = aMap.getCameraPosition();
            LatLonPoint centerLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            getDisNum(centerLatlonPoint);

        } else {
            mHintView.setText("输入区域、项目、商铺");
            mHintView.setTextColor(Color.parseColor("#A4A4A4"));

            // The other tabs fetch mapData again, and handleMapData redraws this tab's markers
            // once it arrives. The counts are refreshed only when the user's position is known.
            // Otherwise they wait for the first location report or the next camera move.
            getMapData();
            if (curLatlng != null) {
                LatLonPoint curLatlonPoint = new LatLonPoint(curLatlng.latitude, curLatlng.longitude);
                getDisNum(curLatlonPoint);
            }
        }

        selMarketIndex = -1;
    }

    /**
     * Fills the sale API with the current project, page, size and sort and posts it. Type 1
     * replaces the adapter's rows and finishes a refresh. Type 2 appends rows, finishes a
     * load-more and checks for the last page. It relies on currentBuyMapDTO, so it must follow a
     * tab-0 marker tap.
     */
    private void getBuyListData(int type) {
        sellShopListApi.setProjectIds(Arrays.asList(currentBuyMapDTO.getProjectId()));
        sellShopListApi.setPageIndex(pageIndex);
        sellShopListApi.setPageSize(pageSize);
        sellShopListApi.setAsc(isAsc);
        sellShopListApi.setOrderBy(Arrays.asList(orderBy));
        EasyHttp.post(this)
                .api(sellShopListApi)
                .request(new HttpCallback<HttpData<SellShopListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<SellShopListApi.Bean> result) {
                        SellShopListApi.Bean resultData = result.getData();
                        List<SellShopListApi.Bean.RowsDTO> rows = resultData.getRows();

                        if (type == 1) {
                            buyShopListAdapter.clearData();
                            buyShopListAdapter.setData(rows);
                            buy_shop_refresh_rl.finishRefresh();
                            // the first page is in, so load-more asks for the second
                            pageIndex = 2;
                        }

                        if (type == 2) {
                            buyShopListAdapter.addData(rows);
                            buy_shop_refresh_rl.finishLoadMore();
                            // The last page is reached once the rows held cover the server total.
                            // With a total of 23 and page size 10: the refresh holds 10, a
                            // load-more reaches 20 (pageIndex 3), and the next reaches 23, which
                            // marks no more data.
                            buyShopListAdapter.setLastPage(buyShopListAdapter.getCount() >= resultData.getTotal());
                            buy_shop_refresh_rl.setNoMoreData(buyShopListAdapter.isLastPage());
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure still ends the pending refresh or load-more animation. Passing
                        // false marks it as unsuccessful, and pageIndex stays as it was, so the
                        // same page is asked for again next time.
                        if (type == 1) {
                            buy_shop_refresh_rl.finishRefresh(false);
                        }
                        if (type == 2) {
                            buy_shop_refresh_rl.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Lease-out twin of getBuyListData. It uses outShopListApi and outShopListAdapter with the
     * same paging, sort and last-page rules. It also needs a tab-2 marker tap to have set
     * currentBuyMapDTO.
     */
    private void getOutListData(int type) {
        outShopListApi.setProjectIds(Arrays.asList(currentBuyMapDTO.getProjectId()));
        outShopListApi.setPageIndex(pageIndex);
        outShopListApi.setPageSize(pageSize);
        outShopListApi.setAsc(isAsc);
        outShopListApi.setOrderBy(Arrays.asList(orderBy));
        EasyHttp.post(this)
                .api(outShopListApi)
                .request(new HttpCallback<HttpData<OutShopListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<OutShopListApi.Bean> result) {
                        OutShopListApi.Bean resultData = result.getData();
                        List<OutShopListApi.Bean.RowsDTO> rows = resultData.getRows();

                        if (type == 1) {
                            outShopListAdapter.clearData();
                            outShopListAdapter.setData(rows);
                            buy_shop_refresh_rl.finishRefresh();
                            // the first page is in, so load-more asks for the second
                            pageIndex = 2;
                        }

                        if (type == 2) {
                            outShopListAdapter.addData(rows);
                            buy_shop_refresh_rl.finishLoadMore();
                            outShopListAdapter.setLastPage(outShopListAdapter.getCount() >= resultData.getTotal());
                            buy_shop_refresh_rl.setNoMoreData(outShopListAdapter.isLastPage());
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (type == 1) {
                            buy_shop_refresh_rl.finishRefresh(false);
                        }
                        if (type == 2) {
                            buy_shop_refresh_rl.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * The sheet's title-bar back action first puts the header back (mode 2, which also disables
     * refresh and load-more), then hides the sheet and sets the container GONE.
     */
    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        expandMapBuyShopListView(2);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        map_buy_shop_list_ll.setVisibility(View.GONE);
    }

    /**
     * Mode 1 shows the full list: the title bar and filter bar appear, the header and up-arrow
     * disappear, the list jumps to the top, and refresh and load-more are enabled. Mode 2 reverses
     * all of this except the scroll position. Other values change nothing.
     */
    private void expandMapBuyShopListView(int type) {
        if (type == 1) {
            buy_shop_arrow_up_iv.setVisibility(View.GONE);
            buy_shop_title_rl.setVisibility(View.GONE);
            buy_shop_tb.setVisibility(View.VISIBLE);
            filter_bar_ll.setVisibility(View.VISIBLE);
            buy_shop_list_rv.scrollToPosition(0);
            buy_shop_refresh_rl.setEnableRefresh(true);
            buy_shop_refresh_rl.setEnableLoadMore(true);
        }
        if (type == 2) {
            buy_shop_arrow_up_iv.setVisibility(View.VISIBLE);
            buy_shop_title_rl.setVisibility(View.VISIBLE);
            buy_shop_tb.setVisibility(View.GONE);
            filter_bar_ll.setVisibility(View.GONE);
            buy_shop_refresh_rl.setEnableRefresh(false);
            buy_shop_refresh_rl.setEnableLoadMore(false);
        }
    }

    /**
     * Loads the map data for the starting tab. The land branch runs only if tabIndex is already 4
     * at this point.
     */
    @Override
    protected void initData() {
        getMapData();

        if (tabIndex == 4) {
            getLionlandCount();
            CameraPosition cameraPosition = aMap.getCameraPosition();
            LatLonPoint centerLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            getDisNum(centerLatlonPoint);
        }
    }

    /**
     * Checks permission on every resume so that a grant made in system settings is picked up. The
     * location style is set only once, guarded by myLocationStyle, and making this fragment the
     * location source lets the map call activate to start updates.
     */
    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);

        if (!XXPermissions.isGranted(requireContext(), permissions)) {
            home_horn_ll.setVisibility(View.VISIBLE);
            hideItemTv();
        } else {
            if (myLocationStyle == null) {
                myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic));
                myLocationStyle.interval(2000);
                myLocationStyle.myLocationType(5);
                myLocationStyle.showMyLocation(true);
                aMap.setMyLocationStyle(myLocationStyle);
                aMap.setLocationSource(HomeFragment.this);
                aMap.setMyLocationEnabled(true);
            }
            home_horn_ll.setVisibility(View.GONE);
            showItemTv();
        }
    }

    /**
     * Refreshes the visible count texts for the new tab when permission is granted, and hides them
     * all when it is missing.
     */
    private void updateItemTv() {
        if (!XXPermissions.isGranted(requireContext(), permissions)) {
            hideItemTv();
        } else {
            showItemTv();
        }
    }

    /**
     * Hides all nine texts first so that only the current tab's group remains. A tabIndex outside
     * 0 to 4 leaves all of them hidden.
     */
    private void showItemTv() {
        home_horn_content_tv11.setVisibility(View.GONE);
        home_horn_content_tv12.setVisibility(View.GONE);
        home_horn_content_tv21.setVisibility(View.GONE);
        home_horn_content_tv31.setVisibility(View.GONE);
        home_horn_content_tv32.setVisibility(View.GONE);
        home_horn_content_tv33.setVisibility(View.GONE);
        home_horn_content_tv41.setVisibility(View.GONE);
        home_horn_content_tv51.setVisibility(View.GONE);
        home_horn_content_tv52.setVisibility(View.GONE);
        if (tabIndex == 0) {
            home_horn_content_tv11.setVisibility(View.VISIBLE);
            home_horn_content_tv12.setVisibility(View.VISIBLE);
        }
        if (tabIndex == 1) {
            home_horn_content_tv21.setVisibility(View.VISIBLE);
        }
        if (tabIndex == 2) {
            home_horn_content_tv31.setVisibility(View.VISIBLE);
            home_horn_content_tv32.setVisibility(View.VISIBLE);
            home_horn_content_tv33.setVisibility(View.VISIBLE);
        }
        if (tabIndex == 3) {
            home_horn_content_tv41.setVisibility(View.VISIBLE);
        }
        if (tabIndex == 4) {
            home_horn_content_tv51.setVisibility(View.VISIBLE);
            home_horn_content_tv52.setVisibility(View.VISIBLE);
        }
    }

    private void hideItemTv() {
        home_horn_content_tv11.setVisibility(View.GONE);
        home_horn_content_tv12.setVisibility(View.GONE);
        home_horn_content_tv21.setVisibility(View.GONE);
        home_horn_content_tv31.setVisibility(View.GONE);
        home_horn_content_tv32.setVisibility(View.GONE);
        home_horn_content_tv33.setVisibility(View.GONE);
        home_horn_content_tv41.setVisibility(View.GONE);
        home_horn_content_tv51.setVisibility(View.GONE);
        home_horn_content_tv52.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
    }

    /**
     * Requests the location pair. Map location is set up and the counts are revealed only when
     * every permission is granted. A partial grant or a denial leaves the banner showing.
     */
    private void startPermissions() {
        XXPermissions.with(getActivity())
                .permission(permissions)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (myLocationStyle == null) {
                                myLocationStyle = new MyLocationStyle();
                                myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic));
                                myLocationStyle.interval(2000);
                                myLocationStyle.myLocationType(5);
                                myLocationStyle.showMyLocation(true);
                                aMap.setMyLocationStyle(myLocationStyle);
                                aMap.setLocationSource(HomeFragment.this);
                                aMap.setMyLocationEnabled(true);
                            }
                            home_horn_ll.setVisibility(View.GONE);
                            showItemTv();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    /**
     * Fetches the markers for all tabs in one request and keeps the response in mapData. Only the
     * success path is handled here. On success, handleMapData draws the part that belongs to the
     * tab selected at that moment.
     */
    private void getMapData() {
        EasyHttp.get(this)
                .api(new HomeMapApi())
                .request(new HttpCallback<HttpData<HomeMapApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeMapApi.Bean> result) {
                        mapData = result.getData();
                        handleMapData();
                    }
                });
    }

    private ViewPoiOverlay buyPoiOverlay;
    /**
     * Removes the markers of all five overlays, so at most one set of markers is on the map. The
     * overlay fields keep their objects, which is why later removeFromMap calls on them do no
     * harm.
     */
    private void cleanMapOverlay() {
        Log.d("HomeFragment", "---------------------cleanMapOverlay");
        if (buyPoiOverlay != null) {
            buyPoiOverlay.removeFromMap();
        }
        if (sellPoiOverlay != null) {
            sellPoiOverlay.removeFromMap();
        }
        if (outPoiOverlay != null) {
            outPoiOverlay.removeFromMap();
        }
        if (inPoiOverlay != null) {
            inPoiOverlay.removeFromMap();
        }
        if (landPoiOverlay != null) {
            landPoiOverlay.removeFromMap();
        }
    }

    /**
     * Redraws the markers for the current tab from mapData. Tabs 0 and 2 draw project points after
     * recentring at zoom 14. Tabs 1 and 3 draw one marker per known district. Tab 4 is not handled
     * here, because getLandsNearby draws its markers.
     */
    private void handleMapData() {
        cleanMapOverlay();
        if (tabIndex == 0) {

            if (curLatlng != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14));
            }

            if (mapData != null && mapData.getSale() != null) {
                List<HomeMapApi.Bean.BuyMapDTO> buyMapDTOList = mapData.getSale();
                // Rows without a latitude are removed through the iterator from mapData's own
                // list. A later redraw therefore finds them already gone, and overlay positions
                // match the filtered list.
                Iterator<HomeMapApi.Bean.BuyMapDTO> it = buyMapDTOList.iterator();
                while (it.hasNext()) {
                    HomeMapApi.Bean.BuyMapDTO buyMapDTO = it.next();
                    if (buyMapDTO.getLatitude() == null){
                        it.remove();
                    }
                }
                buyPoiOverlay = new ViewPoiOverlay(getAttachActivity(), aMap, buyMapDTOList, 1);
                buyPoiOverlay.addToMap();
            }
        }

        if (tabIndex == 1) {
            // Only six district codes are matched, each to a fixed title, coordinate and area-code
            // string, and any other code is skipped. For example, a row with district 430103
            // becomes a marker at (28.114712, 112.988630) that carries that row's count.
            List<SellMapBean> sellMapBeanList = new ArrayList<>();
            if (mapData != null && mapData.getPurchase() != null) {
                List<HomeMapApi.Bean.SellMapDTO> buyMapDTOList = mapData.getPurchase();
                for (HomeMapApi.Bean.SellMapDTO sellMapDTO : buyMapDTOList) {
                    if (sellMapDTO.getDistrict() == 430102) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("芙蓉区");
                        sellMapBean.setLatitude(28.184740);
                        sellMapBean.setLongitude(113.029489);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430102");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430103) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("天心区");
                        sellMapBean.setLatitude(28.114712);
                        sellMapBean.setLongitude(112.988630);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430103");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430104) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("湘江新区");
                        sellMapBean.setLatitude(28.207810);
                        sellMapBean.setLongitude(112.939509);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430104");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430105) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("开福区");
                        sellMapBean.setLatitude(28.258368);
                        sellMapBean.setLongitude(112.987712);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430105");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430111) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("雨花区");
                        sellMapBean.setLatitude(28.136980);
                        sellMapBean.setLongitude(113.034998);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430111");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430112) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("望城区");
                        sellMapBean.setLatitude(28.312777);
                        sellMapBean.setLongitude(112.856023);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430112");
                        sellMapBeanList.add(sellMapBean);
                    }
                }
            }

            if (sellPoiOverlay != null) {
                sellPoiOverlay.removeFromMap();
            }
            sellPoiOverlay = new SellPoiOverlay(getAttachActivity(), aMap, sellMapBeanList, 1);
            sellPoiOverlay.addToMap();
            // Without a known position the camera zooms to fit all district markers. With one, it
            // centres on the user's position at zoom 11.
            if (curLatlng == null) {
                sellPoiOverlay.zoomToSpan();
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 11));
            }
        }

        // Lease-out projects are drawn like tab 0 but with overlay style 2, from the getLeaseOut
        // rows, after the same removal of rows without a latitude.
        if (tabIndex == 2) {

            if (curLatlng != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14));
            }

            if (mapData != null && mapData.getLeaseOut() != null) {
                List<HomeMapApi.Bean.BuyMapDTO> buyMapDTOList = mapData.getLeaseOut();
                Iterator<HomeMapApi.Bean.BuyMapDTO> it = buyMapDTOList.iterator();
                while (it.hasNext()) {
                    HomeMapApi.Bean.BuyMapDTO buyMapDTO = it.next();
                    if (buyMapDTO.getLatitude() == null){
                        it.remove();
                    }
                }
                outPoiOverlay = new ViewPoiOverlay(getAttachActivity(), aMap, buyMapDTOList, 2);
                outPoiOverlay.addToMap();
            }

        }

        // Builds the same six district markers as tab 1 from the lease-in rows, with style 2 of
        // SellPoiOverlay, and uses the same zoom rule.
        if (tabIndex == 3) {
            List<SellMapBean> sellMapBeanList = new ArrayList<>();
            if (mapData != null && mapData.getPurchase() != null) {
                List<HomeMapApi.Bean.SellMapDTO> buyMapDTOList = mapData.getLeaseIn();
                for (HomeMapApi.Bean.SellMapDTO sellMapDTO : buyMapDTOList) {
                    if (sellMapDTO.getDistrict() == 430102) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("芙蓉区");
                        sellMapBean.setLatitude(28.184740);
                        sellMapBean.setLongitude(113.029489);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430102");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430103) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("天心区");
                        sellMapBean.setLatitude(28.114712);
                        sellMapBean.setLongitude(112.988630);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430103");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430104) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("湘江新区");
                        sellMapBean.setLatitude(28.207810);
                        sellMapBean.setLongitude(112.939509);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430104");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430105) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("开福区");
                        sellMapBean.setLatitude(28.258368);
                        sellMapBean.setLongitude(112.987712);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430105");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430111) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("雨花区");
                        sellMapBean.setLatitude(28.136980);
                        sellMapBean.setLongitude(113.034998);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430111");
                        sellMapBeanList.add(sellMapBean);
                    }
                    if (sellMapDTO.getDistrict() == 430112) {
                        SellMapBean sellMapBean = new SellMapBean();
                        sellMapBean.setTitle("望城区");
                        sellMapBean.setLatitude(28.312777);
                        sellMapBean.setLongitude(112.856023);
                        sellMapBean.setCount(sellMapDTO.getCount());
                        sellMapBean.setAdCode("430112");
                        sellMapBeanList.add(sellMapBean);
                    }
                }
            }

            if (inPoiOverlay != null) {
                inPoiOverlay.removeFromMap();
            }
            inPoiOverlay = new SellPoiOverlay(getAttachActivity(), aMap, sellMapBeanList, 2);
            inPoiOverlay.addToMap();
            if (curLatlng == null) {
                inPoiOverlay.zoomToSpan();
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 11));
            }
        }
    }

    private void setUpMap() {
        // While the camera moves, the centre marker shows the plain icon and its title popup
        // closes. When the move finishes, tabs 0, 2 and 4 switch to the selected icon and look up
        // the centre's address as the marker title (geoType 2). Tabs 1 and 3 look up the user's
        // position to store its district (geoType 1). getDisNum then recounts around that same
        // point.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_center_ic));

                if (locationMarker.isInfoWindowShown()) {
                    locationMarker.hideInfoWindow();
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                LatLonPoint centerLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);

                if (tabIndex == 0 || tabIndex == 2 || tabIndex == 4) {
                    locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_center_sel_ic));

                    geoAddress(2, centerLatlonPoint);

                } else {
                    if (curLatlng != null) {
                        centerLatlonPoint = new LatLonPoint(curLatlng.latitude, curLatlng.longitude);
                    }

                    geoAddress(1, centerLatlonPoint);
                }

                getDisNum(centerLatlonPoint);
            }
        });

        // The centre marker is created only once the map has loaded. The camera and geocoding
        // callbacks use locationMarker and depend on this having run first.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });

        // The tapped marker is resolved to a position in the current tab's overlay. Tabs 0 and 2
        // fill the sheet header and load that project's first page. Tabs 1 and 3 open the
        // district's buyer or tenant list. Tab 4 shows the land card.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                if (tabIndex == 0) {
                    int poiIndex = buyPoiOverlay.getPoiIndex(marker);

                    HomeMapApi.Bean.BuyMapDTO poiItem = buyPoiOverlay.getPoiItem(poiIndex);
                    buy_shop_title_tv.setText(poiItem.getProjectName() + "");
                    buy_shop_title_tv.setTag(poiItem.getProjectId());
                    buy_shop_districts_tv.setText(DistrictEnum.getNameByCode(poiItem.getDistrict()) + "-" + poiItem.getPlate());

                    currentBuyMapDTO = poiItem;
                    buy_shop_list_rv.setAdapter(buyShopListAdapter);
                    pageIndex = 1;
                    getBuyListData(1);
                    updateMarketView(buyPoiOverlay, poiIndex);
                    buy_shop_tb.setTitle(poiItem.getProjectName() + "");
                    // The API and all popups are replaced after the first request has already been
                    // sent. The next refresh or filter change therefore starts from an empty
                    // filter for this project.
                    sellShopListApi = new SellShopListApi();
                    areaBuilder = new FilterAreaPopup.Builder(requireContext());
                    sumPriceBuilder = new FilterAreaPopup.Builder(requireContext());
                    floorBuilder = new FilterAreaPopup.Builder(requireContext());
                    filterMore2Popup = new FilterMore2Popup(requireContext());
                    filterMore2Popup.initListData(FilterMoreContant.instance.getSalesMoreData());
                    filterSortPopup = new FilterSortPopup(requireContext());
                    filterBarSumPriceLl.setVisibility(View.VISIBLE);
                    filterBarFloorLl.setVisibility(View.GONE);
                }

                if (tabIndex == 1) {
                    int poiIndex = sellPoiOverlay.getPoiIndex(marker);
                    SellMapBean sellMapBean = sellPoiOverlay.getPoiItem(poiIndex);

                    Intent intent = new Intent(getAttachActivity(), SellShopSeeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("district", sellMapBean.getTitle());
                    bundle.putString("adcode", sellMapBean.getAdCode());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                if (tabIndex == 2) {
                    int poiIndex = outPoiOverlay.getPoiIndex(marker);

                    HomeMapApi.Bean.BuyMapDTO poiItem = outPoiOverlay.getPoiItem(poiIndex);
                    buy_shop_title_tv.setText(poiItem.getProjectName() + "");
                    buy_shop_title_tv.setTag(poiItem.getProjectId());
                    buy_shop_districts_tv.setText(DistrictEnum.getNameByCode(poiItem.getDistrict()) + "-" + poiItem.getPlate());

                    currentBuyMapDTO = poiItem;
                    buy_shop_list_rv.setAdapter(outShopListAdapter);
                    pageIndex = 1;
                    getOutListData(1);
                    updateMarketView(outPoiOverlay, poiIndex);
                    buy_shop_tb.setTitle(poiItem.getProjectName() + "");
                    outShopListApi = new OutShopListApi();
                    areaBuilder = new FilterAreaPopup.Builder(requireContext());
                    sumPriceBuilder = new FilterAreaPopup.Builder(requireContext());
                    floorBuilder = new FilterAreaPopup.Builder(requireContext());
                    filterMore2Popup = new FilterMore2Popup(requireContext());
                    filterMore2Popup.initListData(FilterMoreContant.instance.getLeaseMoreData());
                    filterSortPopup = new FilterSortPopup(requireContext());
                    filterBarSumPriceLl.setVisibility(View.GONE);
                    filterBarFloorLl.setVisibility(View.VISIBLE);
                }

                if (tabIndex == 3) {
                    int poiIndex = inPoiOverlay.getPoiIndex(marker);
                    SellMapBean sellMapBean = inPoiOverlay.getPoiItem(poiIndex);

                    Intent intent = new Intent(getAttachActivity(), InShopSeeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("district", sellMapBean.getTitle());
                    bundle.putString("adcode", sellMapBean.getAdCode());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                if (tabIndex == 4) {
                    bottomLandFl.setVisibility(View.VISIBLE);
                    bottom_content_ll.setVisibility(View.GONE);
                    int poiIndex = landPoiOverlay.getPoiIndex(marker);
                    updateLandMarketView(poiIndex);
                    loadLandMarketData(poiIndex);
                }

                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });

        // A tap on empty map clears the marker highlight and hides the sheet on tabs 0 and 2.
        // Other tabs ignore the tap.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (tabIndex == 0) {
                    updateMarketView(buyPoiOverlay, -1);
                }

                if (tabIndex == 2) {
                    updateMarketView(outPoiOverlay, -1);
                }
            }
        });

        // Tapping one of the base map's own points of interest behaves like an empty-map tap, so
        // it also closes the project sheet.
        aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                if (tabIndex == 0) {
                    updateMarketView(buyPoiOverlay, -1);
                }

                if (tabIndex == 2) {
                    updateMarketView(outPoiOverlay, -1);
                }
            }
        });

        // One info-window view is inflated and reused for every marker. Both adapter methods only
        // rewrite its title text with the marker's title before returning it.
        infoWindow = LayoutInflater.from(getAttachActivity()).inflate(R.layout.custom_info_window, null);

        map_market_title_tv = infoWindow.findViewById(R.id.map_market_title_tv);

        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                map_market_title_tv = infoWindow.findViewById(R.id.map_market_title_tv);
                map_market_title_tv.setText(marker.getTitle());
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                map_market_title_tv = infoWindow.findViewById(R.id.map_market_title_tv);
                map_market_title_tv.setText(marker.getTitle());
                return infoWindow;
            }
        });

        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            }
        });

        // Zoom buttons, tilt and rotation are off, and pinch zoom scales around the map centre.
        // The camera target therefore stays at the point set by setPointToCenter, where the centre
        // marker sits.
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomInByScreenCenter(false);
        mUiSettings.setGestureScaleByMapCenter(true);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setLogoBottomMargin(700);
        mUiSettings.setZoomControlsEnabled(false);
    }

    /**
     * Highlights the land marker at poiIndex after clearing the previous highlight. A negative
     * index only clears. Nothing happens while landPoiOverlay is null.
     */
    private void updateLandMarketView(int poiIndex) {
        if (poiIndex >= 0) {
            if (landPoiOverlay != null) {
                if (selMarketIndex >= 0 && landPoiOverlay.getPoiItem(selMarketIndex) != null) {
                    landPoiOverlay.updateMarket(selMarketIndex, false);
                    selMarketIndex = -1;
                }
                landPoiOverlay.updateMarket(poiIndex, true);
                selMarketIndex = poiIndex;
            }
        } else {
            if (landPoiOverlay != null) {
                if (selMarketIndex >= 0 && landPoiOverlay.getPoiItem(selMarketIndex) != null) {
                    landPoiOverlay.updateMarket(selMarketIndex, false);
                    selMarketIndex = -1;
                }
            }
        }
    }

    /**
     * poiIndex indexes landBeanList directly. This works because getLandsNearby builds
     * landPoiOverlay from that list in the same order and replaces both together.
     */
    private void loadLandMarketData(int poiIndex) {
        LionLandListApi.Bean.RowsDTO item = landBeanList.get(poiIndex);
        Integer status = null;
        // The status arrives as a string and is parsed to an Integer. It stays null when the land
        // has no auction data or no status. A null status hides the status icon, leaves the date
        // and price texts unchanged and disables the detail button.
        if (item.getAuctions() != null && item.getAuctions().getLandStatus() != null) {
            status = Integer.parseInt(item.getAuctions().getLandStatus());
        }

        // The header chips are rebuilt for each tap in this order: listing number, status icon
        // when known, land-type icon.
        topMfl.removeAllViews();

        ViewGroup.MarginLayoutParams textLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(getContext(), 20)
        );
        textLayoutParams.topMargin = DensityUtil.dip2px(getContext(), 7);
        textLayoutParams.rightMargin = DensityUtil.dip2px(getContext(), 15);
        TextView textView = new TextView(getContext());
        textView.setText(item.getListingNo());
        textView.setTextColor(Color.parseColor("#ff333333"));
        textView.setTextSize(16f);
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        topMfl.addView(textView, textLayoutParams);

        if (status != null) {
            ViewGroup.MarginLayoutParams topMarginLayoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(getContext(), 20)
            );
            topMarginLayoutParams.topMargin = DensityUtil.dip2px(getContext(), 7);
            topMarginLayoutParams.rightMargin = DensityUtil.dip2px(getContext(), 7);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(StatusContant.instance.getImageByCode(status));
            topMfl.addView(imageView, topMarginLayoutParams);
        }

        ViewGroup.MarginLayoutParams topMarginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(getContext(), 20)
        );
        topMarginLayoutParams.topMargin = DensityUtil.dip2px(getContext(), 7);
        topMarginLayoutParams.rightMargin = DensityUtil.dip2px(getContext(), 7);
        ImageView imageView2 = new ImageView(getContext());
        imageView2.setImageResource(LandTypeContant.instance.getImageByCode(item.getType()));
        topMfl.addView(imageView2, topMarginLayoutParams);

        Drawable nangDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_fz);
        nangDrawable.setBounds(0, 0, nangDrawable.getIntrinsicWidth(), nangDrawable.getIntrinsicHeight());
        // The first non-empty value among the project name, enterprise brand and bidding company
        // replaces the address and gets the ic_land_fz icon. Only when all three are empty does
        // the plain address show, with the location icon.
        String addressStr = item.getAddress();
        if (item.getProjectName() != null && item.getProjectName().length() > 0) {
            addressStr = item.getProjectName();
            addressTv.setCompoundDrawables(nangDrawable, null, null, null);
        } else if (item.getAuctions() != null && item.getAuctions().getEnterpriseBrand() != null && item.getAuctions().getEnterpriseBrand().length() > 0) {
            addressStr = item.getAuctions().getEnterpriseBrand();
            addressTv.setCompoundDrawables(nangDrawable, null, null, null);
        } else if (item.getAuctions() != null && item.getAuctions().getBiddingCompany() != null && item.getAuctions().getBiddingCompany().length() > 0) {
            addressStr = item.getAuctions().getBiddingCompany();
            addressTv.setCompoundDrawables(nangDrawable, null, null, null);
        } else {
            Drawable locDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_loc);
            locDrawable.setBounds(0, 0, locDrawable.getIntrinsicWidth(), locDrawable.getIntrinsicHeight());
            addressTv.setCompoundDrawables(locDrawable, null, null, null);
        }
        addressTv.setText(addressStr);

        areaTv.setText("占地面积：" + item.getSoldArea() + "m²");
        rjTv.setText("容积率：" + item.getPlotRatio());
        xzTv.setText("用地性质：" + item.getPurpose());

        // Which date and price appear depends on the status code. 108 shows the transaction date
        // and total price. 101 and 102 show the notice date and starting price. 103 to 105 show
        // the listing end date and starting price. 106 shows the supply plan and expected supply
        // date. Times are cut to their first ten characters, and a missing time becomes "-".
        if (status != null) {
            if (status == 108) {
                String transactionTime = item.getAuctions().getTransactionTime();
                dateTv.setText("成交日期：" + (transactionTime != null ? transactionTime.substring(0, 10) : "-"));
                priceTv.setText("成交价：" + item.getAuctions().getTransactionTotalPrice() + "万元");
            } else if (status == 101 || status == 102) {
                String noticeTime = item.getAuctions().getNoticeTime();
                dateTv.setText("公告日期：" + (noticeTime != null ? noticeTime.substring(0, 10) : "-"));
                priceTv.setText("起拍价：" + item.getStartingPrice() + "万元");
            } else if (status == 103 || status == 104 || status == 105) {
                String listingEndTime = item.getAuctions().getListingEndTime();
                dateTv.setText("截止日期：" + (listingEndTime != null ? listingEndTime.substring(0, 10) : "-"));
                priceTv.setText("起拍价：" + item.getStartingPrice() + "万元");
            } else if (status == 106) {
                String supplyPlan = item.getAuctions().getSupplyPlan();
                dateTv.setText("供地计划：" + (supplyPlan != null ? supplyPlan : "-"));
                String expectedSupplyDate = item.getAuctions().getExpectedSupplyDate();
                priceTv.setText("供地时间：" + (expectedSupplyDate != null ? expectedSupplyDate : "-"));
            }
        }

        Integer finalStatus = status;
        // The detail screen is chosen by status: 108 opens LandCjDetailActivity, 106 opens
        // LandNgyDetailActivity, and any other known status opens LandLpDetailActivity. The lambda
        // captures the row and finalStatus, so a later tap uses the land shown when the card was
        // filled.
        land_xq_tv.setOnClickListener((v) -> {
            if (finalStatus != null) {
                if (finalStatus == 108) {
                    Intent intent = new Intent(requireActivity(), LandCjDetailActivity.class);
                    intent.putExtra("id", item.getLandId());
                    startActivity(intent);
                } else if (finalStatus ==  106) {
                    Intent intent = new Intent(requireActivity(), LandNgyDetailActivity.class);
                    intent.putExtra("id", item.getLandId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(requireActivity(), LandLpDetailActivity.class);
                    intent.putExtra("id", item.getLandId());
                    startActivity(intent);
                }
            }
        });


        // Removes the previous land's outlines before drawing new ones, so only the selected land
        // stays outlined.
        polygons.forEach((it) -> it.remove());
        polygons.clear();

        if (item.getLandCoordinates() != null) {
            // 坐标为 [经度, 纬度] 组成的多边形列表
            List<List<List<Double>>> listList = GsonFactory.getSingletonGson().fromJson(item.getLandCoordinates(), new TypeToken<List<List<List<Double>>>>(){}.getType());
            listList.forEach((it) -> {
                PolygonOptions polygonOptions = new PolygonOptions();
                // Each point is stored with longitude first, so the pair is swapped when building
                // the LatLng. For example, [112.9, 28.2] becomes LatLng(28.2, 112.9). Each inner
                // list becomes one polygon, drawn with the orange stroke and the translucent fill.
                it.forEach((it2) -> polygonOptions.add(new LatLng(it2.get(1), it2.get(0))));
                Polygon polygon = aMap.addPolygon(polygonOptions
                        .strokeWidth(DensityUtil.dip2px(requireActivity(), 1.5f))
                        .strokeColor(Color.parseColor("#FFFF8A35"))
                        .fillColor(Color.parseColor("#4DFF8A35")));
                polygons.add(polygon);
            });
        }
    }

    /**
     * Maps the tab to a requirement type (SALE by default, PURCHASE on 1, LEASE_OUT on 2, LEASE_IN
     * on 3) and starts the count requests for that tab around latLonPoint. Each callback checks
     * tabIndex again when the response arrives, so a reply that comes after a tab switch writes
     * nothing.
     */
    private void getDisNum(LatLonPoint latLonPoint) {
        String requirementType = "SALE";

        if (tabIndex == 1) {
            requirementType = "PURCHASE";
        }

        if (tabIndex == 2) {
            requirementType = "LEASE_OUT";
        }

        if (tabIndex == 3) {
            requirementType = "LEASE_IN";
        }

        // Tabs 0 and 2 ask for the nearby shop count and the nearby project count. Tab 2 also asks
        // for the shopping-centre count through flag 22.
        if (tabIndex == 0 || tabIndex == 2) {
            //商铺列表
            SurroundingCountApi api = new SurroundingCountApi();
            api.setLatitude("" + latLonPoint.getLatitude());
            api.setLongitude("" + latLonPoint.getLongitude());
            api.setRequirementType(requirementType);

            EasyHttp.get(this)
                    .api(api)
                    .request(new HttpCallback<HttpData<Integer>>(this) {
                        @Override
                        public void onSucceed(HttpData<Integer> result) {
                            String total = "" + String.valueOf(result.getData());
                            if (tabIndex == 0) {
                                String allText = "你身边有 " + total + " 个商铺在卖";
                                SpannableString spannableString = new SpannableString(allText);
                                // The prefix before the number is five characters including its
                                // trailing space, so the span starts at 5 and covers exactly the
                                // digits. For a total of "128", the characters from 5 up to 8 are
                                // coloured.
                                int start = 5;
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, start + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                home_horn_content_tv11.setText(spannableString);
                            }
                            if (tabIndex == 2) {
                                String allText = "你身边有 " + total + " 个商铺在出租";
                                SpannableString spannableString = new SpannableString(allText);
                                int start = 5;
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, start + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                home_horn_content_tv31.setText(spannableString);
                            }
                        }
                    });
            //楼盘列表
            getProjectCoordinatesAround(latLonPoint);
            if (tabIndex == 2) {
                getProjectCoordinatesAround(latLonPoint, 22);
            }
        }

        // Tabs 1 and 3 count people by district around the point. onCameraChangeFinish passes the
        // user's position here when it is known.
        if (tabIndex == 1 || tabIndex == 3) {
            //区域人数
            DistrictCountApi api = new DistrictCountApi();
            api.setLatitude("" + latLonPoint.getLatitude());
            api.setLongitude("" + latLonPoint.getLongitude());
            api.setRequirementType(requirementType);

            EasyHttp.get(this)
                    .api(api)
                    .request(new HttpCallback<HttpData<Integer>>(this) {
                        @Override
                        public void onSucceed(HttpData<Integer> result) {
                            String total = "" + String.valueOf(result.getData());
                            if (tabIndex == 1) {
                                String allText = "你当前区域内有 " + total + " 人想买商铺";
                                SpannableString spannableString = new SpannableString(allText);
                                // This prefix is eight characters including its space, so a total
                                // of "42" colours the characters from 8 up to 10.
                                int start = 8;
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, start + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                home_horn_content_tv21.setText(spannableString);
                            }
                            if (tabIndex == 3) {
                                String allText = "你当前区域内有 " + total + " 人想租商铺";
                                SpannableString spannableString = new SpannableString(allText);
                                int start = 8;
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, start + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                home_horn_content_tv41.setText(spannableString);
                            }
                        }
                    });
        }
        // On tab 4, a camera move closes any open land card, which also removes its outlines,
        // before both land requests are sent. Marker positions from the previous load would not
        // match the new landBeanList.
        if (tabIndex == 4) {
            if (bottomLandFl.getVisibility() == View.VISIBLE) {
                bottomLandCloseIv.performClick();
            }
            getLandsNearby(1, latLonPoint);
            getLandsNearby(2, latLonPoint);
        }
    }

    /**
     * Returns the opposite of the base class's setting for this screen.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    /**
     * A non-negative poiIndex clears the previous highlight, opens the sheet collapsed when it is
     * hidden, then highlights the new marker. -1 hides the sheet and clears the highlight. In both
     * cases selMarketIndex ends up pointing at the highlighted marker or at -1.
     */
    private void updateMarketView(ViewPoiOverlay poiOverlay, int poiIndex) {

        if (poiIndex >= 0) {
            if (poiOverlay != null) {
                if (selMarketIndex >= 0 && poiOverlay.getPoiItem(selMarketIndex) != null) {
                    poiOverlay.updateMarket(selMarketIndex, false);
                    selMarketIndex = -1;
                }
                if (map_buy_shop_list_ll.getVisibility() == View.GONE) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    map_buy_shop_list_ll.setVisibility(View.VISIBLE);
                }
                poiOverlay.updateMarket(poiIndex, true);
                selMarketIndex = poiIndex;
            }
        } else {
            if (map_buy_shop_list_ll.getVisibility() == View.VISIBLE) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                map_buy_shop_list_ll.setVisibility(View.GONE);
            }
            if (poiOverlay != null) {
                if (selMarketIndex >= 0 && poiOverlay.getPoiItem(selMarketIndex) != null) {
                    poiOverlay.updateMarket(selMarketIndex, false);
                    selMarketIndex = -1;
                }
            }
        }
    }

    /**
     * One overlay per tab: ViewPoiOverlay for the project points of tabs 0 and 2, SellPoiOverlay
     * for the district markers of tabs 1 and 3 and for the land markers of tab 4.
     */
    private ViewPoiOverlay outPoiOverlay;
    private SellPoiOverlay sellPoiOverlay;
    private SellPoiOverlay inPoiOverlay;
    private SellPoiOverlay landPoiOverlay;

    /**
     * Creates the centre marker at the screen point of the current camera target, which
     * setPointToCenter placed at about a third of the screen height. It starts with the plain
     * centre icon, and the camera listener swaps icons as moves start and finish.
     */
    private void addMarkerInScreenCenter() {
        LatLng locationLatLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(locationLatLng);

        Bitmap bitmap = ((BitmapDrawable) requireContext().getDrawable(R.drawable.map_center_ic)).getBitmap();

        locationMarker = aMap.addMarker(new MarkerOptions()
                .setInfoWindowOffset(0, 70)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        // Pins the marker to a screen pixel instead of a map coordinate, so it stays over the
        // camera target while the map moves under it. The z-index keeps it above the overlay
        // markers.
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(1.0F);
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    MyLocationStyle myLocationStyle;
    /**
     * Last successful location report, or null until the first one arrives. Tab handlers, camera
     * moves and count requests fall back to the camera centre or skip their step while it is null.
     */
    private LatLng curLatlng;

    /**
     * Listener the map hands over in activate. Each successful report is passed to it so the map
     * can draw the user's position, and deactivate clears it.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;



    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this once location display is enabled. One client is created and reused,
        // with this fragment as its listener, and updates start at once.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(getAttachActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and drops both references, so the next activate builds a
        // new client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * One-shot flags for the first successful location report. isMapLoaded makes the camera move
     * there at zoom 14 once. isFast runs the first address lookup and count request once. Later
     * reports only update curLatlng and the drawn position.
     */
    boolean isMapLoaded = false;
    Boolean isFast = true;

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Reports are used only while the map's listener is attached. An error code of 0 means
        // success, and any other code is logged with its code and message and otherwise ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统蓝点
                curLatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                if (!isMapLoaded) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14));
                    isMapLoaded = true;
                }

                if (isFast) {
                    LatLonPoint curLatlonPoint = new LatLonPoint(curLatlng.latitude, curLatlng.longitude);

                    geoAddress(2, curLatlonPoint);
                    getDisNum(curLatlonPoint);

                    isFast = false;
                }
            }
            else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    private String currentDistrict;
    private String currentAdCode;
    private String centerDistrict;
    private String centerAdCode;

    /**
     * 地址转换
     */
    public void geoAddress(int geoType, LatLonPoint latLonPoint) {
        // Reverse-geocodes a point within a 200 radius and handles the result asynchronously.
        // geoType 1 stores the district and area code for the tab-1 and tab-3 entries and marker
        // taps. Any other geoType turns the address into a short title for the centre marker.
        // Failed lookups and incomplete results are ignored.
        if (latLonPoint != null) {
            //新建一个获取经纬坐标的对象
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            //声明Geocoder的对象
            GeocodeSearch geocoderSearch = null;
            try {
                geocoderSearch = new GeocodeSearch(getAttachActivity());
            } catch (AMapException e) {
                e.printStackTrace();
            }
            //给Geocoder设置监听监听地址转换
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                //根据经纬度得到地址
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

                            if (geoType == 1) {
                                currentDistrict = regeocodeAddress.getDistrict();
                                currentAdCode = regeocodeAddress.getAdCode();
                            } else {
                                String addressName = regeocodeAddress.getFormatAddress();
                                // The province, city, district and township names are removed one
                                // match each, leaving the street part. If the formatted address is
                                // province + city + district + township + street, only the street
                                // remains. When nothing is left, the township and then the
                                // district are used instead.
                                addressName = addressName.replaceFirst(regeocodeAddress.getProvince(), "");
                                addressName = addressName.replaceFirst(regeocodeAddress.getCity(), "");
                                addressName = addressName.replaceFirst(regeocodeAddress.getDistrict(), "");
                                addressName = addressName.replaceFirst(regeocodeAddress.getTownship(), "");

                                if (addressName.length() <= 0) {
                                    addressName += regeocodeAddress.getTownship();
                                }
                                if (addressName.length() <= 0) {
                                    addressName += regeocodeAddress.getDistrict();
                                }

                                // Titles longer than ten characters are cut to ten and "..." is
                                // added. For example, a 14-character street becomes its first 10
                                // characters followed by the dots.
                                if (addressName.length() > 10) {
                                    addressName = addressName.substring(0, 10);
                                    addressName += "...";
                                }
                                // The title popup is reopened only if it is closed. The camera
                                // listener closes it at the start of each move, so every finished
                                // move shows the new address.
                                locationMarker.setTitle(addressName);
                                if (!locationMarker.isInfoWindowShown()) {
                                    locationMarker.showInfoWindow();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }
            });
            //发送请求
            geocoderSearch.getFromLocationAsyn(regeocodeQuery);
        }
    }

    /**
     * keyWord表示搜索字符串，
     * searchType表示搜索类型
     */
    protected void doSearchQuery(String keyWord, String searchType, LatLonPoint latLonPoint) {
        PoiSearch.Query query = new PoiSearch.Query(keyWord, searchType, "" );
        query.setCityLimit(true);
        //每页显示多少条
        query.setPageSize(20);
        //设置查询的第几页
        query.setPageNum(0);
        if (latLonPoint != null) {
            PoiSearch poiSearch = null;
            try {
                poiSearch = new PoiSearch(getAttachActivity(), query);
                poiSearch.setOnPoiSearchListener((PoiSearch.OnPoiSearchListener) this);
                PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(latLonPoint, 1000, true);
                poiSearch.setBound(searchBound);
                poiSearch.searchPOIAsyn();//异步搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                if (poiItems == null || poiItems.size() <= 0) {
                    Toast.makeText(getAttachActivity(), "无搜索结果", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {

                Toast.makeText(getAttachActivity(), "无搜索结果", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {}

    private View infoWindow;
    private ShapeTextView map_market_title_tv;
    private Marker locationMarker;

    private GestureDetector mGestureDetector;

    private List<LionLandListApi.Bean.RowsDTO> landBeanList;
    private HomeMapApi.Bean mapData;

    @Override
    public void onResume() {
        // The MapView has to receive the fragment's resume, pause, save-state and destroy events.
        // Each override here calls the base first and then forwards the event.
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁地图
        mMapView.onDestroy();
    }

    @Override
    public void onShortSlide(float eventY) {

    }

    private void getLionlandCount() {
        EasyHttp.get(this)
                .api(new LionLandCount2Api())
                .request(new HttpCallback<HttpData<LionLandCount2Api.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LionLandCount2Api.Bean> result) {
                        LionLandCount2Api.Bean data = result.getData();

                    }
                });
    }

    /**
     * Type 1 loads every land near the point with the six listed statuses in a single page of up
     * to 10000 rows, redraws the land markers and fills the nearby count. Type 2 sends no position
     * and asks for 10 rows, using only the total for the overall count.
     */
    private void getLandsNearby(int type, LatLonPoint latLonPoint) {

        LionLandListApi api = new LionLandListApi();
        api.setViewMode(1);
        if (type == 1) {
            api.setLatitude(latLonPoint.getLatitude());
            api.setLongitude(latLonPoint.getLongitude());

            api.setLandStatusList(Arrays.asList("101","102","103","104","105","108"));
            api.setPageIndex(1);
            api.setPageSize(10000);
        }
        if (type == 2) {
            api.setPageIndex(1);
            api.setPageSize(10);
        }

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<LionLandListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LionLandListApi.Bean> result) {

                        if (type == 1) {
                            LionLandListApi.Bean data = result.getData();

                            // landBeanList and landPoiOverlay are replaced in the same callback
                            // and built in the same order, which keeps marker positions valid as
                            // row positions in loadLandMarketData.
                            landBeanList = data.getRows();

                            // Clears every overlay, including any project or district markers
                            // still on the map, before the land markers are drawn.
                            cleanMapOverlay();

                            List<SellMapBean> sellMapBeanList = new ArrayList<>();

                            if (landBeanList != null) {
                                for (int i = 0; i < landBeanList.size(); i++) {
                                    LionLandListApi.Bean.RowsDTO bean = landBeanList.get(i);

                                    SellMapBean sellMapBean = new SellMapBean();
                                    sellMapBean.setTitle(bean.getListingNo());
                                    sellMapBean.setLatitude(bean.getLatitude());
                                    sellMapBean.setLongitude(bean.getLongitude());

                                    String landStatus = bean.getAuctions() != null ? bean.getAuctions().getLandStatus() : null;

                                    if (landStatus != null) {
                                        // The marker's count field carries the parsed land status,
                                        // or 0 when the land has no status. With style 3, the
                                        // overlay receives the status through this field.
                                        sellMapBean.setCount(Integer.parseInt(landStatus));
                                    } else {
                                        sellMapBean.setCount(0);
                                    }

                                    sellMapBeanList.add(sellMapBean);
                                }

                                landPoiOverlay = new SellPoiOverlay(getAttachActivity(), aMap, sellMapBeanList, 3);
                                landPoiOverlay.addToMap();

                            }

                            // The prefix here is eight characters including its space, so the span
                            // starts at 8. A total of "15" colours the characters from 8 up to 10.
                            String total = data.getTotal() + "";
                            String allText = "你身边近三年有 " + total + " 宗招拍挂土地";
                            SpannableString spannableString = new SpannableString(allText);
                            int start = 8;
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, start + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            home_horn_content_tv51.setText(spannableString);
                        }

                        if (type == 2) {
                            // The prefix is six characters including its space, so the span starts
                            // at 6. The total is read a second time from the response only to
                            // measure how many digits to colour.
                            String allText = "当前共收录 " + result.getData().getTotal() + " 宗土地信息";
                            SpannableString spannableString = new SpannableString(allText);
                            int start = 6;
                            String total = "" + result.getData().getTotal();
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, start + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            home_horn_content_tv52.setText(spannableString);
                        }
                    }
                });
    }

    /**
     * Outlines of the currently selected land. loadLandMarketData refills the list, and the card's
     * close button removes and clears them. getDisNum on tab 4 triggers that close.
     */
    private List<Polygon> polygons = new ArrayList<>();

    /**
     * Default form with flag 0, which asks for the nearby project count of the current tab.
     */
    private void getProjectCoordinatesAround(LatLonPoint latLonPoint) {

        this.getProjectCoordinatesAround(latLonPoint, 0);
    }

    /**
     * Tab 0 filters by requirement type 2. On tab 2, flag 0 filters by requirement type 4 and flag
     * 22 filters by the SHOPPING_CENTER project type. On other tabs the request is sent without
     * either filter.
     */
    private void getProjectCoordinatesAround(LatLonPoint latLonPoint, int flag) {

        ProjectPageApi api = new ProjectPageApi();
        api.setLatitude(latLonPoint.getLatitude());
        api.setLongitude(latLonPoint.getLongitude());

        if (tabIndex == 0) {
            api.setRequirementType(2);
        }

        if (tabIndex == 2) {
            if (flag == 0) {
                api.setRequirementType(4);
            }
            if (flag == 22) {
                api.setProjectType("SHOPPING_CENTER");
            }
        }

        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<ProjectPageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ProjectPageApi.Bean> result) {
                        // The total goes to the text selected by both tabIndex and flag at
                        // response time: tv12 on tab 0, tv32 for flag 0 on tab 2, tv33 for flag 22
                        // on tab 2. Each prefix is five characters, so the span starts at 5.
                        String total = "" + result.getData().getTotal();

                        if (tabIndex == 0) {
                            String allText = "你身边有 " + total + " 个楼盘在卖商铺";
                            int start = 5;
                            SpannableString spannableString = new SpannableString(allText);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, start + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            home_horn_content_tv12.setText(spannableString);
                        }

                        if (tabIndex == 2) {
                            if (flag == 0) {
                                String allText = "你身边有 " + total + " 个楼盘在出租商铺";
                                SpannableString spannableString = new SpannableString(allText);
                                int start = 5;
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, start + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                home_horn_content_tv32.setText(spannableString);
                            }

                            if (flag == 22) {
                                String allText = "你身边有 " + total + " 个购物中心";
                                SpannableString spannableString = new SpannableString(allText);
                                int start = 5;
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, start + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                home_horn_content_tv33.setText(spannableString);
                            }
                        }
                    }
                });
    }
}

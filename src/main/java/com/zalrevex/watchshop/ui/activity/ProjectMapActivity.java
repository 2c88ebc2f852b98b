/*
 * Lets the user pick a project from a list beside a map and hands it back to the caller through
 * setResult. getListData loads the list page by page from ProjectPageApi. While the search box has
 * text it searches by that name; otherwise it searches by the last known latitude and longitude,
 * which come from the getDouble values, the first location fix or the camera target. When a camera
 * move ends, page 1 reloads, unless a search is active or the move came from tapping a row. A
 * vertical fling on the list panel resizes it and re-pins the centre marker. The MapView needs
 * every lifecycle call passed on, which the overrides at the end do.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.http.api.ProjectPageApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.PermissionCallback;
import com.zalrevex.watchshop.ui.adapter.ProjectMapAdapter;
import com.zalrevex.watchshop.ui.fragment.HomeFragment;
import com.zalrevex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;

/**
 * Implements LocationSource so the map can start and stop locating through activate and
 * deactivate, AMapLocationListener to receive fixes, and OnRefreshLoadMoreListener for the list's
 * pull-down refresh and pull-up load-more.
 */
public class ProjectMapActivity extends AppActivity implements LocationSource, AMapLocationListener, OnRefreshLoadMoreListener {

    private WrapRecyclerView projectListRv;
    private EditText searchBarEt;
    private ProjectMapAdapter projectMapAdapter;
    private LinearLayout projectListLl;
    private String projectId;
    private String projectName;
    /**
     * Empty-state header, inflated once in initView; getListData adds it when a reply reports a
     * total of 0 and removes it otherwise.
     */
    View headerView;
    List<ProjectApi.Bean> sourceList;
    private SmartRefreshLayout rl_refresh;

    /**
     * Point used by the distance query; boxed so that null means none is known yet, and a latitude
     * of null or 0 makes getListData send no coordinates.
     */
    private Double longitude;
    private Double latitude;
    /**
     * Page to request next; each accepted success advances it, while onRefresh, the search box and
     * the first location fix set it back to 1.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map_view);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        initMap();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_map;
    }

    @Override
    protected void initView() {
        projectListLl = findViewById(R.id.project_list_ll);
        searchBarEt = findViewById(R.id.search_bar_et);
        rl_refresh = findViewById(R.id.rl_refresh);
        projectListRv = findViewById(R.id.project_list_rv);
        findViewById(R.id.project_close_tv).setOnClickListener(view -> finish());
        // Confirm returns the selected row's id (as a string) and its name. With no valid
        // selection it falls back to the typed text as a name only, with no id. With neither, the
        // click does nothing and the screen stays open.
        findViewById(R.id.project_confir_tv).setOnClickListener(view -> {
            int selectedPosition = projectMapAdapter.getSelectedPosition();
            if (selectedPosition >= 0 && selectedPosition<projectMapAdapter.getCount()) {
                ProjectApi.Bean item = projectMapAdapter.getItem(selectedPosition);
                projectId = "" + item.getProjectId();
                projectName = item.getProjectName();
                setResult(RESULT_OK, new Intent().putExtra("projectId", projectId).putExtra("projectName", projectName));
                finish();
            } else if(searchBarEt.length()>0){
                projectName = searchBarEt.getText().toString();
                setResult(RESULT_OK, new Intent().putExtra("projectName",projectName));
                finish();
            }
        });
        findViewById(R.id.map_loc_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null location, or a latitude of 0 or less, is treated as no fix yet. In that
                // case permissions are requested, and a full grant turns the location layer back
                // on. With a fix, the camera centres on it at zoom 14.
                Location myLocation = aMap.getMyLocation();
                if(myLocation==null || myLocation.getLatitude()<=0){
                    startPermissions();
                }else{
                    LatLng curLatlng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14));

                }
            }
        });
        searchBarEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit reloads page 1 directly, also while a load runs. While the box has
                // text, the query searches by name instead of by coordinates.
                pageIndex = 1;
                rl_refresh.setNoMoreData(false);
                getListData(1);
            }
        });
        projectMapAdapter = new ProjectMapAdapter(this);
        projectMapAdapter.setOnListener(new ProjectMapAdapter.OnListener() {
            @Override
            public boolean onSelected(RecyclerView recyclerView, int position) {
                // Marks the next camera move as caused by this tap, so onCameraChangeFinish skips
                // its auto-refresh and the list keeps the row the user picked; that move clears
                // the flag when it finishes.
                isClickItem = true;
                ProjectApi.Bean bean = projectMapAdapter.getItem(position);
                if(bean!=null){
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(bean.getLatitude(), bean.getLongitude()), 14));
                }

                return true;
            }
        });
        projectListRv.setAdapter(projectMapAdapter);
        projectListRv.addItemDecoration(getRecyclerViewDivider(R.drawable.inset_recyclerview_divider));
        // Pull-down calls onRefresh, which reloads page 1, and pull-up calls onLoadMore, which
        // fetches the next page.
        rl_refresh.setOnRefreshLoadMoreListener(this);


        // Flings on the list panel resize it. A swipe up of more than 100 px (start Y minus end Y)
        // grows it to 550 dp, and a swipe down of more than 100 px shrinks it to 300 dp.
        // Horizontal flings are consumed with no effect.
        mGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent arg0) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float arg2, float arg3) {
                if (startEvent.getY() - endEvent.getY() > 100) {
                    expandMapBuyShopListView(1);
                    return true;
                } else if (startEvent.getY() - endEvent.getY() < -100) {
                    expandMapBuyShopListView(2);
                    return true;
                } else if (startEvent.getX() - endEvent.getX() > 100) {
                    return true;
                } else if (startEvent.getX() - endEvent.getX() < -100) {
                    return true;
                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent arg0) {

            }

            @Override
            public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {

                return true;
            }

            @Override
            public void onShowPress(MotionEvent arg0) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent arg0) {

                return true;
            }

        });

        projectListLl.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Return the event to the gesture detector
                return mGestureDetector.onTouchEvent(event);
            }
        });

        // Inflated with the list as parent but not attached, so it can later be added or removed
        // as a header.
        headerView = getLayoutInflater().inflate(R.layout.item_status_project_header, projectListRv, false);
    }

    /**
     * Asks for the permissions HomeFragment uses. Only a full grant rebuilds the location style
     * and turns the location layer on, which leads the map to call activate. A partial grant or a
     * denial leaves the map unchanged.
     */
    private void startPermissions() {
        XXPermissions.with(getActivity())
        .permission(HomeFragment.permissions)
        .request(new PermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic));
                    myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
                    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
                    myLocationStyle.showMyLocation(true);

                    aMap.setMyLocationStyle(myLocationStyle);
                    aMap.setLocationSource(ProjectMapActivity.this);// 设置定位监听
                    aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {

            }
        });
    }

    //中部地图商家列表
    private void expandMapBuyShopListView(int param) {
        // 1 sets the panel height to 550 dp and 2 sets it to 300 dp; any other value keeps the
        // height and only re-pins the marker.
        if (param == 1) {
            ViewGroup.LayoutParams layoutParams = projectListLl.getLayoutParams();
            layoutParams.height = dip2px(550);
            projectListLl.setLayoutParams(layoutParams);
        }
        if (param == 2) {
            ViewGroup.LayoutParams layoutParams = projectListLl.getLayoutParams();
            layoutParams.height = dip2px(300);
            projectListLl.setLayoutParams(layoutParams);
        }
        // After 100 ms, once the resized layout has settled, the marker is moved to the camera
        // target's new screen point. It is pinned by pixels, so it would otherwise stay where the
        // old map centre was.
        postDelayed(() -> {
            LatLng latLng = aMap.getCameraPosition().target;
            Point screenPosition = aMap.getProjection()
                    .toScreenLocation(latLng);
            locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        },100);

    }

    private int dip2px(int dipValue) {
        // Converts dp to px using the display density and truncates the result. For example, at
        // density 2.75, 300 dp gives 825 px and 550 dp gives 1512.5, cut to 1512 px.
        float reSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getContext().getResources().getDisplayMetrics());
        return (int) reSize;
    }

//    把RecyclerView设置分割线
    public RecyclerView.ItemDecoration getRecyclerViewDivider(int res) {
        // Vertical divider drawn between rows, using the given drawable resource.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(res, null));
        return dividerItemDecoration;
    }
    @Override
    protected void initData() {
        longitude = getDouble("longitude");
        latitude = getDouble("latitude");
        // Without the location permissions, the first page loads at once from the getDouble
        // coordinates. With them, the first load waits for the first fix in onLocationChanged.
        if (!XXPermissions.isGranted(this, HomeFragment.permissions)) {
            getListData(1);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        getListData(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests pageIndex as it stands, which the last accepted success has already advanced.
        getListData(2);
    }

    /**
     * type 1 replaces the list and ends a refresh; type 2 appends and ends a load-more. The
     * project type is always GENERAL. A name search takes priority over coordinates, and with no
     * text and no usable latitude, neither is sent.
     */
    private void getListData(int type) {
        ProjectPageApi projectPageApi = new ProjectPageApi();
        projectPageApi.setProjectType("GENERAL");
        if (searchBarEt.length()>0) {
            projectPageApi.setProjectName(searchBarEt.getText().toString());
        }else if(latitude!=null && latitude!=0){
            projectPageApi.setLatitude(latitude);
            projectPageApi.setLongitude(longitude);
        }
        projectPageApi.setPageIndex(pageIndex);
        projectPageApi.setPageSize(pageSize);
        // The text at request time is kept so that a reply to an older query can be recognised.
        String requestKeyword = searchBarEt.getText().toString();
        EasyHttp.get(this).api(projectPageApi).request(new HttpCallback<HttpData<ProjectPageApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failure ends the matching spinner and leaves pageIndex as it was, so the next
                // attempt asks for the same page.
                if (type == 1) {
                    rl_refresh.finishRefresh();
                }
                if (type == 2) {
                    rl_refresh.finishLoadMore();
                }
            }

            @Override
            public void onSucceed(HttpData<ProjectPageApi.Bean> result) {
                ProjectPageApi.Bean resultData = result.getData();
                // The reply is dropped if the box text has changed since the request, for example
                // after more typing. The spinner still ends but pageIndex is not advanced, so only
                // a reply matching the current text fills the list.
                if (!requestKeyword.equals(searchBarEt.getText().toString())) {
                    if (type == 1) rl_refresh.finishRefresh(); else rl_refresh.finishLoadMore();
                    return;
                }
                List<ProjectApi.Bean> rows = resultData.getRows();
                if (type == 1) {
                    // A fresh first page preselects row 0; if there are no rows, the bounds check
                    // in the confirm handler rejects that position.
                    projectMapAdapter.setSelectedPosition(0);
                    projectMapAdapter.clearData();
                    projectMapAdapter.setData(rows);
                    rl_refresh.finishRefresh();
                }
                if (type == 2) {
                    projectMapAdapter.addData(rows);
                    rl_refresh.finishLoadMore();
                    // Example with pageSize 10 and total 23: page 1 gives 10 rows. A load-more
                    // adds 10, and since 20 < 23 more remain. The next adds 3, and since 23 >= 23
                    // this marks the last page and stops further load-more.
                    projectMapAdapter.setLastPage(projectMapAdapter.getCount() >= resultData.getTotal());
                    rl_refresh.setNoMoreData(projectMapAdapter.isLastPage());
                }
                // Advanced after either kind of load, so the next onLoadMore asks for the
                // following page.
                pageIndex++;
                if(resultData.getTotal()>0){
                    projectListRv.removeHeaderView(headerView);
                }else{
                    projectListRv.addHeaderView(headerView);
                }
            }
        });
    }


    /***** 地图部分 开始 *****/

    private MapView mapView;
    /**
     * Taken once from mapView in initMap; every camera move, marker and location setting goes
     * through it.
     */
    AMap aMap;
    /**
     * Callback the map passes to activate. Fixes are forwarded to it to draw the location dot, and
     * null means locating is off.
     */
    LocationSource.OnLocationChangedListener mListener;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    /**
     * Set by a row tap and cleared at the end of the next camera move, so that move does not
     * auto-refresh the list.
     */
    private  boolean isClickItem = false;
    /**
     * Centre marker pinned to screen pixels; it exists only after onMapLoaded has run.
     */
    private Marker locationMarker;
    MyLocationStyle myLocationStyle;
    private GestureDetector mGestureDetector;

    /**
     * 初始化地图
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Fixed starting view at zoom 14, kept until a location fix, the locate button or a row
        // tap moves the camera.
        LatLng latLng = new LatLng(28.23,112.94);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,14));

        // Registering the activity as location source before enabling the layer lets the map call
        // activate to start the location client.
        aMap.setLocationSource(this);// 设置定位监听
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic));
        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // The dot rotates with the device, but the camera is not recentred on each fix. Only the
        // first fix in onLocationChanged and the locate button centre on the user.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.showMyLocation(true);

        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });
        aMap.setOnCameraChangeListener(new  AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The new target becomes the query point. autoRefresh runs onRefresh, which
                // reloads page 1 around that point, and it is skipped while search text is present
                // or after a row tap.
                longitude = cameraPosition.target.longitude;
                latitude = cameraPosition.target.latitude;
                if(searchBarEt.length()>0 || isClickItem){
                }else {
                    rl_refresh.autoRefresh();
                }
                isClickItem = false;
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The marker is added only after load, so that the map's projection can place it
                // at the camera target's screen point.
                addMarkerInScreenCenter();
            }
        });
    }

    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        // The marker is fixed to the screen pixel of the camera target, so it stays at the map
        // centre while the map pans beneath it; z-index 1 draws it above markers with a lower
        // index.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nearby_ic);
        locationMarker = aMap.addMarker(new MarkerOptions()
                .setInfoWindowOffset(0, 70)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        );

        //设置Marker在屏幕上,不跟随地图移动
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection()
                .toScreenLocation(latLng);
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(1.0f);
    }

    /**
     * 去掉定位点
     */
    private void removeMarker(){
        locationMarker.remove();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built once per activation and locates continuously in high-accuracy mode,
        // reporting to onLocationChanged. deactivate destroys it and sets the field to null, so a
        // later activate builds a new one.
        if (mlocationClient == null) {
            try{
                mlocationClient = new AMapLocationClient(this);
            }catch (Exception e){
                e.printStackTrace();
            }

            mLocationOption = new AMapLocationClientOption();

            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and sets it to null, so no fixes reach the map and the
        // next activate rebuilds it.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * True until the first successful fix, which is the only fix that centres the camera and
     * reloads the list around the user.
     */
    Boolean isFast = true;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive while the map holds no listener are ignored; an error code of 0 means
        // success.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                LatLng curLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // The first fix moves the camera to zoom 14, stores the user's coordinates and
                // reloads page 1; later fixes only move the dot.
                if(isFast){
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14));
                    latitude = curLatlng.latitude;
                    longitude = curLatlng.longitude;
                    pageIndex = 1;
                    getListData(1);
                    isFast = false;
                }
            } else {
                // Failed fixes are only logged with their code and text; the list is not reloaded.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client can still exist here if deactivate never ran, so it is destroyed along with
        // the map view.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 方法必须重写
     * */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /***** 地图部分 结束 *****/
}

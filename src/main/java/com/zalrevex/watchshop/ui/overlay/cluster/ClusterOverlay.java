/*
 * Groups map items into clusters on screen and draws one marker per cluster. The constructor
 * copies the items, registers for camera and marker events and clusters once. Each finished camera
 * move, renderer change or added item runs assignClusters again, which removes the old markers and
 * rebuilds every cluster from the items in view. Marker taps pass the tapped cluster's items to
 * the listener, and onDestroy sets a flag that makes every later regrouping do nothing.
 */
package com.zalrevex.watchshop.ui.overlay.cluster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 点聚合 overlay: after every camera change the items inside the visible region are gathered into
 * clusters (an item joins the first cluster whose centre is within the cluster size on screen),
 * and each cluster is drawn as one marker whose icon comes from the {@link ClusterRender}
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    private final AMap mAMap;
    private final Context mContext;
    /**
     * This is a copy, so changes to the caller's list after construction are not seen; add items
     * through addClusterItem.
     */
    private final List<ClusterItem> mClusterItems;
    private final List<Cluster> mClusters = new ArrayList<>();
    /** 聚合范围的大小 (px on screen) */
    private final int mClusterSize;

    private ClusterClickListener mClusterClickListener;
    private ClusterRender mClusterRender;
    /**
     * Once true, assignClusters returns at once, so a late camera event, renderer or item draws
     * nothing.
     */
    private boolean mDestroyed;

    /**
     * 构造函数; the items are clustered at once for the current camera
     *
     * @param clusterItems 聚合元素
     * @param clusterSize  聚合范围的大小（指点像素单位距离内的点会聚合到一个点显示）
     */
    public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        mAMap = amap;
        mContext = context;
        mClusterItems = clusterItems != null ? new ArrayList<>(clusterItems) : new ArrayList<>();
        mClusterSize = clusterSize;
        if (mAMap != null) {
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
        }
        // No renderer is set yet, so the first markers use the default blue count icon until
        // setClusterRenderer redraws them.
        assignClusters();
    }

    /**
     * 设置聚合点的点击事件
     */
    public void setOnClusterClickListener(ClusterClickListener clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    /**
     * 设置聚合元素的渲染样式; the markers are drawn again with it
     */
    public void setClusterRenderer(ClusterRender render) {
        mClusterRender = render;
        assignClusters();
    }

    /**
     * 添加一个聚合点
     */
    public void addClusterItem(ClusterItem item) {
        mClusterItems.add(item);
        assignClusters();
    }

    /**
     * 移除所有聚合点, and stop following the camera
     */
    public void onDestroy() {
        mDestroyed = true;
        removeMarkers();
        mClusters.clear();
        if (mAMap != null) {
            mAMap.setOnCameraChangeListener(null);
            mAMap.setOnMarkerClickListener(null);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {}

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        assignClusters();
        // onChange fires after the markers are rebuilt, so the listener sees the new clusters.
        if (mClusterClickListener != null) {
            mClusterClickListener.onChange();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mClusterClickListener == null) {
            // Returning true consumes the tap, so AMap skips its default marker handling even when
            // no listener is set.
            return true;
        }
        Object object = marker.getObject();
        if (object instanceof Cluster) {
            mClusterClickListener.onClick(marker, ((Cluster) object).getClusterItems());
            // 重新绘制图标, so the renderer can mark the tapped cluster
            for (Cluster cluster : mClusters) {
                if (cluster.getMarker() != null) {
                    cluster.getMarker().setIcon(getBitmapDescriptor(cluster));
                }
            }
        }
        return true;
    }

    /**
     * 将聚合元素重新聚合并添加到地图上
     */
    private void assignClusters() {
        if (mDestroyed || mAMap == null) {
            return;
        }
        // Old markers come off the map before the list is cleared; clearing first would leave them
        // on the map with no reference to remove them.
        removeMarkers();
        mClusters.clear();
        Projection projection = mAMap.getProjection();
        LatLngBounds visibleBounds = projection.getVisibleRegion().latLngBounds;
        // centers[i] holds the screen point of cluster i's first item and never moves as items
        // join.
        List<Point> centers = new ArrayList<>();
        for (ClusterItem clusterItem : mClusterItems) {
            // Items without a position or outside the visible region join no cluster and get no
            // marker.
            if (clusterItem.getPosition() == null || !visibleBounds.contains(clusterItem.getPosition())) {
                continue;
            }
            Point point = projection.toScreenLocation(clusterItem.getPosition());
            Cluster cluster = null;
            for (int i = 0; i < mClusters.size(); i++) {
                Point center = centers.get(i);
                double distance = Math.hypot(point.x - center.x, point.y - center.y);
                // The test is strictly less than. With mClusterSize 100, an item at (60,80) from a
                // centre is exactly 100 px away and starts its own cluster, while one at (30,40),
                // 50 px away, joins. The first match wins even when a later centre is nearer.
                if (distance < mClusterSize) {
                    cluster = mClusters.get(i);
                    break;
                }
            }
            if (cluster == null) {
                // A new cluster is centred on the position of the item that started it.
                cluster = new Cluster(clusterItem.getPosition());
                mClusters.add(cluster);
                centers.add(point);
            }
            cluster.addClusterItem(clusterItem);
        }
        for (Cluster cluster : mClusters) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(cluster.getCenterLatLng())
                    .icon(getBitmapDescriptor(cluster));
            Marker marker = mAMap.addMarker(markerOptions);
            // The cluster is stored on the marker so onMarkerClick can get back its items.
            marker.setObject(cluster);
            cluster.setMarker(marker);
        }
    }

    private void removeMarkers() {
        for (Cluster cluster : mClusters) {
            if (cluster.getMarker() != null) {
                cluster.getMarker().remove();
                cluster.setMarker(null);
            }
        }
    }

    /**
     * 获取聚合点的图标: the renderer's, or the item count on a blue round label without one
     */
    private BitmapDescriptor getBitmapDescriptor(Cluster cluster) {
        if (mClusterRender != null) {
            // A null from the renderer falls back to the default icon rather than leaving the
            // marker without one.
            BitmapDescriptor descriptor = mClusterRender.getBitmapDescriptor(cluster);
            if (descriptor != null) {
                return descriptor;
            }
        }
        TextView textView = new TextView(mContext);
        textView.setText(String.valueOf(cluster.getClusterCount()));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#FF1E76FF"));
        // Converts 40 dp to pixels, for example 120 px at a density of 3, and uses it as both
        // width and height of the oval.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
        background.setSize(size, size);
        textView.setBackground(background);
        return BitmapDescriptorFactory.fromView(textView);
    }
}

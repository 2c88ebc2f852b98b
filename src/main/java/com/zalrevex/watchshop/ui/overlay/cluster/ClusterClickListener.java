package com.zalrevex.watchshop.ui.overlay.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 标记聚合被点击监听器
 */
public interface ClusterClickListener {

    /**
     * 聚合被点击回调
     * @param marker 被点击的marker
     * @param clusterItems 聚合内的ClusterItem
     */
    void onClick(Marker marker, List<ClusterItem> clusterItems);

    /**
     * 地图状态发生改变
     */
    void onChange();

}

package com.zalrevex.watchshop.ui.overlay.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 表示一个聚合item对象
 */
public interface ClusterItem {

    /**
     * 返回聚合item的位置
     */
    LatLng getPosition();

}

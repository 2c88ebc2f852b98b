package com.zalrevex.watchshop.ui.overlay.cluster;

import com.amap.api.maps.model.BitmapDescriptor;

/**
 * 聚合渲染器
 */
public interface ClusterRender {

    /**
     * 根据Cluster里item的数量定义绘制不同的背景样式
     * @param cluster 要绘制的聚合
     */
    BitmapDescriptor getBitmapDescriptor(Cluster cluster);
}

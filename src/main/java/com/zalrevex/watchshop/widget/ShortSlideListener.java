package com.zalrevex.watchshop.widget;

/**
 * 短距离滑动回调
 */
public interface ShortSlideListener {

    /**
     * @param eventY the y of the touch that ended the short slide, in pixels
     */
    void onShortSlide(float eventY);
}

/*
 * Holds one tag's text and the colours and sizes a tag view uses to build its chip. The defaults
 * are a light grey background, dark 12sp text, 2dp corners and no border. TagView copies these
 * values into the chip when the chip is created, so changing them afterwards does not restyle a
 * chip already shown.
 */
package com.zalrevex.watchshop.widget.tagview;

import android.graphics.Color;

/**
 * desc   : 一个标签的文字和样式; radius and border size are in dp, text size in sp
 */
public class TagInfo {

    /** 标签文字 */
    private String text;
    /** 圆角 (dp) */
    private float radius = 2f;
    /** 背景色 */
    private int layoutColor = Color.parseColor("#F4F4F4");
    /** 边框颜色 */
    private int layoutBorderColor = Color.TRANSPARENT;
    /** 边框宽度 (dp), 0 draws no border */
    private float layoutBorderSize = 0f;
    /** 文字颜色 */
    private int tagTextColor = Color.parseColor("#333333");
    /** 文字大小 (sp) */
    private float tagTextSize = 12f;

    /**
     * Keeps every style default and sets only the text.
     */
    public TagInfo(String text) {
        this.text = text;
    }

    /**
     * Sets the background, border width and border colour. TagView strokes only when the width is
     * above 0, so 0 or less still draws no border. Corner radius, text colour and text size keep
     * their defaults.
     */
    public TagInfo(String text, int layoutColor, float layoutBorderSize, int layoutBorderColor) {
        this.text = text;
        this.layoutColor = layoutColor;
        this.layoutBorderSize = layoutBorderSize;
        this.layoutBorderColor = layoutBorderColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getLayoutColor() {
        return layoutColor;
    }

    public void setLayoutColor(int layoutColor) {
        this.layoutColor = layoutColor;
    }

    public int getLayoutBorderColor() {
        return layoutBorderColor;
    }

    public void setLayoutBorderColor(int layoutBorderColor) {
        this.layoutBorderColor = layoutBorderColor;
    }

    public float getLayoutBorderSize() {
        return layoutBorderSize;
    }

    public void setLayoutBorderSize(float layoutBorderSize) {
        this.layoutBorderSize = layoutBorderSize;
    }

    public int getTagTextColor() {
        return tagTextColor;
    }

    public void setTagTextColor(int tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public float getTagTextSize() {
        return tagTextSize;
    }

    public void setTagTextSize(float tagTextSize) {
        this.tagTextSize = tagTextSize;
    }
}

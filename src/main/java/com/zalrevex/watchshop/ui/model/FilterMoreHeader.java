/*
 * Holds one filter group title and reports VIEW_TYPE_HEADER, so a list can draw it apart from body
 * rows.
 */
package com.zalrevex.watchshop.ui.model;

/**
 * 筛选分组标题
 */
public class FilterMoreHeader implements FilterMore {

    private String title;

    public FilterMoreHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_HEADER;
    }
}

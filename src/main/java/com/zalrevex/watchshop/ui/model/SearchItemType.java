package com.zalrevex.watchshop.ui.model;

/**
 * 搜索列表行类型. The values stay below the SearchContentType codes (21 and up), since body rows
 * use those as their view type.
 */
public enum SearchItemType {

    Header(1), Body(2), Footer(3);

    private final int value;

    SearchItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.zalrevex.watchshop.http.model;

import java.util.List;

/**
 * One page of a list: {"total":23,"rows":[...]}; total counts the rows of all pages.
 */
public class PageBean<T> {

    private int total;
    private List<T> rows;

    public int getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows;
    }
}

/*
 * Shows a white list in a bottom sheet. The constructor builds the RecyclerView in code as the
 * whole content, full width and as tall as its rows, and callers fill it through the setters or
 * getRecyclerView.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 *    desc   : 底部弹出的商铺列表: a bottom sheet holding one list, whose layout manager and
 *             adapter the caller sets
 */
public class ShopBottomDialog extends BottomSheetDialog {

    private final RecyclerView mRecyclerView;

    public ShopBottomDialog(@NonNull Context context) {
        super(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        setContentView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A RecyclerView lays out no rows until a layout manager is set, so callers need this call as
     * well as setAdapter.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}

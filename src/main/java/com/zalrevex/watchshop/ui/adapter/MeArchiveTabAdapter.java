package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;

/**
 * @description :  标题Tab档案列表适配器（买卖合同、租赁合同、我的资料）; the same tabs as
 *                 {@link MeVideoTabAdapter}, whose {@code OnTabListener} it shares
 */
public class MeArchiveTabAdapter extends MeVideoTabAdapter {

    public MeArchiveTabAdapter(Context context) {
        super(context);
    }
}

package com.zalrevex.watchshop.widget.comparisoncar.vhtableview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * @Description: VHTableview表格的数据适配器接口，类似ListView、GridView的适配器
 */
public interface VHBaseAdapter {
    /*获取列数*/
    int getContentColumn();
    /*获取单元格行数*/
    int getContentRows();
    /*获取左侧标题View*/
    View getTitleView(int position, ViewGroup parent);
    /*获取右侧头部view*/
    View getTableRowTitlrView(int columnIndex,View convertView);
    /*获取单元格view*/
    View getTableCellView(int rowIndex, int columnIndex, View convertView, ViewGroup parent);
    /*获取单元格实体对象*/
    Object getItem(int pos);
    /*右侧item点击事件*/
    void OnClickContentRowItem(int rowIndex, View view);
    /*底部View*/
    View getFooterView(ListView listview);
}

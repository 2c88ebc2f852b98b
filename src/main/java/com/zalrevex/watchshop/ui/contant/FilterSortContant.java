/*
 * Supplies three sort menus (sales, lease, land), each as a list of display labels plus a field
 * key and a boolean flag that are looked up by the same position. A caller shows the label list,
 * then passes the chosen position to the matching key and value methods. For one menu, the three
 * lists must keep the same length and order, or a position maps to the wrong field or throws
 * IndexOutOfBoundsException. Each call builds fresh lists.
 */
package com.zalrevex.watchshop.ui.contant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterSortContant {
    public static List<String> getSalesSortList(){
        List<String> leaseSortList = new ArrayList<>();
        leaseSortList.add("默认排序");
        leaseSortList.add("面积由大到小");
        leaseSortList.add("面积有小到大");
        leaseSortList.add("总价由高到低");
        leaseSortList.add("总价由低到高");
        return leaseSortList;
    }

    public static String getSalesSortKey(int position){
        // Positions 1 and 2 share "area" and differ only by the flag from getSalesSortValue, so
        // position 2 resolves to "area" with true.
        List<String> salesSortKeys = Arrays.asList("created_time","area","area","total_sales_price","total_sales_price");
        return salesSortKeys.get(position);
    }

    public static Boolean getSalesSortValue(int position){
        // The flag is true exactly where the label reads small-to-large or low-to-high, and false
        // for the default and descending entries; a position outside 0..4 throws.
        List<Boolean> salesSortValues = Arrays.asList(false,false,true,false,true);
        return salesSortValues.get(position);
    }

    public static List<String> getLeaseSortList(){
        List<String> leaseSortList = new ArrayList<>();
        leaseSortList.add("默认排序");
        leaseSortList.add("面积由大到小");
        leaseSortList.add("面积有小到大");
        leaseSortList.add("租金由高到低");
        leaseSortList.add("租金由低到高");
        return leaseSortList;
    }

    public static String getLeaseSortKey(int position){
        List<String> leaseSortKeys = Arrays.asList("created_time","area","area","rent","rent");
        return leaseSortKeys.get(position);
    }

    public static Boolean getLeaseSortValue(int position){
        List<Boolean> leaseSortValues = Arrays.asList(false,false,true,false,true);
        return leaseSortValues.get(position);
    }

    public static List<String> getLandSortList(){
        List<String> leaseSortList = new ArrayList<>();
        leaseSortList.add("按公告时间倒序");
        leaseSortList.add("按公告时间升序");
        leaseSortList.add("按起拍楼板价高到低");
        leaseSortList.add("按起拍楼板价低到高");
        leaseSortList.add("按起拍总价高到低");
        leaseSortList.add("按起拍总价低到高");
        return leaseSortList;
    }

    /**
     * The land menu has six entries, so valid positions are 0..5, unlike 0..4 for sales and lease.
     */
    public static String getLandSortKey(int position){
        List<String> leaseSortKeys = Arrays.asList("notice_time","notice_time","floor_starting_price","floor_starting_price","starting_price","starting_price");
        return leaseSortKeys.get(position);
    }

    public static Boolean getLandSortValue(int position){
        // As in the other menus, even positions are descending (false) and odd positions ascending
        // (true); for example, position 3 gives "floor_starting_price" with true.
        List<Boolean> leaseSortValues = Arrays.asList(false,true,false,true,false,true);
        return leaseSortValues.get(position);
    }
}

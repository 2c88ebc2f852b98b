/*
 * Turns a Double into text without trailing zero decimals: 5.0 gives "5", 2.5 gives "2.5", and
 * 2.346 gives "2.35" through two-place formatting.
 */
package com.zalrevex.watchshop.ui.ext;

public class Ext {
    public static String formatNumber(Double number){
        String s =  String.format("%.2f", number);

        //判断number是整数还是小数
        if (number % 1 == 0){//整数
            s = "" + number.intValue();
        }else{
            if((number*10) % 1 == 0){
                //如果小数点后一位是0，只显示一位小数
                double a = number*10;
                double b = a/10;
                s = "" + b;
            }
        }

        return s;
    }
}

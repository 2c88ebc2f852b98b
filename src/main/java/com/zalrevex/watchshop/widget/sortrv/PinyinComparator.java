/*
 * Orders SortModel entries by their letters string: "@" sorts before every other value, "#" after
 * every other value, and everything else in plain String order.
 */
package com.zalrevex.watchshop.widget.sortrv;

import java.util.Comparator;

/**
 * @Package: com.zalrevex.watchshop.widget.sortrv
 * @Description: 拼音比较器
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("@") || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#") || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}

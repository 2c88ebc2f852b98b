package com.zalrevex.watchshop.widget.sortrv;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * @Package: com.zalrevex.watchshop.widget.sortrv
 * @Description: 拼音工具
 */
public class PinyinUtils {

    private PinyinUtils() {}

    /**
     * 获取汉字串的首字母: each Chinese character becomes the lower-case first letter of its
     * pinyin, any other character stays as it is. "万达广场A" gives "wdgcA"; null gives "".
     */
    public static String getFirstSpell(String chinese) {
        StringBuilder builder = new StringBuilder();
        if (chinese == null) {
            return builder.toString();
        }
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            String pinyin = Pinyin.toPinyin(String.valueOf(c), "");
            if (c > 128 && pinyin != null && !pinyin.isEmpty() && !pinyin.equals(String.valueOf(c))) {
                builder.append(Character.toLowerCase(pinyin.charAt(0)));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}

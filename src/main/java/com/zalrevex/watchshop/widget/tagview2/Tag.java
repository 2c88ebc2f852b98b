package com.zalrevex.watchshop.widget.tagview2;

import com.zalrevex.watchshop.widget.tagview.TagInfo;

/**
 * desc   : 标签 for the second tag view; same style fields as {@link TagInfo}, but the radius is
 *          given in pixels
 */
public class Tag extends TagInfo {

    public Tag(String text) {
        super(text);
    }
}

/* Stand-in for TitleBar (com.hjq.bar), which no registry serves here; see README, "Stand-ins". */
package com.hjq.bar;

import android.view.View;

/** Hears the clicks on the three parts of a {@link TitleBar}; each does nothing by default. */
public interface OnTitleBarListener {

    /** the left view (the back arrow) was clicked */
    default void onLeftClick(View view) {}

    /** the title was clicked */
    default void onTitleClick(View view) {}

    /** the right view was clicked */
    default void onRightClick(View view) {}
}

/* Stand-in for spannabletext (com.johnwa.spannabletext), which no registry serves here; see README, "Stand-ins". */
package com.johnwa.spannabletext;

/** Hears a tap on a linked part of the text. */
public interface ITextListener {

    /** @param string the link of the tapped part */
    void onClickText(String string);
}

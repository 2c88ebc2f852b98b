// Stand-in for word2html (com.shy.poi.word2html): where a Word file is read from and where its HTML goes.
package com.shy.poi.word2html;

import android.content.Context;

public class BasicSet {

    private final String mWordPath;
    private final String mHtmlSaveDir;
    private final String mHtmlName;

    /**
     * @param context     the caller's context (the files are named by path, so it is not needed here)
     * @param wordPath    the Word file
     * @param htmlSaveDir the folder that receives htmlName.html (and htmlName_files/ for its pictures)
     * @param htmlName    the page's file name, without ".html"
     */
    public BasicSet(Context context, String wordPath, String htmlSaveDir, String htmlName) {
        mWordPath = wordPath;
        mHtmlSaveDir = htmlSaveDir;
        mHtmlName = htmlName;
    }

    String getWordPath() {
        return mWordPath;
    }

    String getHtmlSaveDir() {
        return mHtmlSaveDir;
    }

    String getHtmlName() {
        return mHtmlName;
    }
}

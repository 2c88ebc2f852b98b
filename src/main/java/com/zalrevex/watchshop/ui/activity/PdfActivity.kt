/*
 * Displays a local PDF file in a vertically scrolling PDFView, starting at the first page, with
 * double-tap enabled and annotations not rendered. The screen title and the file path are read
 * with getString under the keys "title" and "url".
 */
package com.zalrevex.watchshop.ui.activity

import com.github.barteksc.pdfviewer.PDFView
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import java.io.File

class PdfActivity : AppActivity() {
    private val pdfView: PDFView by lazy { findViewById(R.id.pdfView) }
    override fun getLayoutId(): Int {
        return R.layout.activity_pdf
    }

    override fun initView() {
    }

    override fun initData() {
        val title = getString("title")
        setTitle(title)
        val url = getString("url")
        // The "url" value is used as a local file path, not a web address.
        pdfView.fromFile(File(url))

            .enableSwipe(true) // 滑动

            .swipeHorizontal(false)

            .enableDoubletap(true)

            .defaultPage(0)

            .enableAnnotationRendering(false)

            .password(null)

            .scrollHandle(null)

            .enableAntialiasing(true) // 提升质量

            .spacing(0)

            .autoSpacing(false)

            .fitEachPage(false)

            .pageSnap(false)

            .pageFling(false)

            .nightMode(false)

            .load();
    }
}

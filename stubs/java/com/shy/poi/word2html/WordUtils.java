// Stand-in for word2html (com.shy.poi.word2html): writes a .docx as an HTML page (paragraphs, bold/italic/underline, alignment, tables, pictures).
//
// Why a stand-in of its own: the registries serve no Word-to-HTML converter made for Android. Apache POI
// (poi-scratchpad for .doc, poi-ooxml for .docx) needs java.awt and StAX/XMLBeans, which Android lacks, and weighs
// tens of megabytes. A .docx is a zip whose word/document.xml holds the text, so it is read here with the
// platform's zip and XML pull parser. The old binary .doc format is not read: word2html() throws an IOException.
package com.shy.poi.word2html;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Converts a .docx by walking word/document.xml once with a Converter. readRelations runs first
 * and maps relationship ids to zip paths, so picture references met during the walk can be looked
 * up. The Converter appends table, paragraph and run markup to an in-memory buffer, and copies
 * each picture it can find in the zip into the htmlName_files folder as soon as it reaches it.
 * Only after the walk ends is the buffer written into htmlName.html, between a fixed head and the
 * closing tags. The zip stays open for the whole walk because pictures are read from it mid-parse,
 * and the finally block closes it.
 */
public class WordUtils {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    private static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
    private static final String REL = "http://schemas.openxmlformats.org/package/2006/relationships";

    private final BasicSet mSet;

    private WordUtils(BasicSet set) {
        mSet = set;
    }

    public static WordUtils getInstance(BasicSet set) {
        return new WordUtils(set);
    }

    /** Converts the Word file of the BasicSet and returns the absolute path of the HTML page written. */
    public String word2html() throws IOException {
        File dir = new File(mSet.getHtmlSaveDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File html = new File(dir, mSet.getHtmlName() + ".html");
        File media = new File(dir, mSet.getHtmlName() + "_files");
        ZipFile zip;
        try {
            zip = new ZipFile(mSet.getWordPath());
        } catch (ZipException e) {
            throw new IOException("not a .docx (Word 2007 or later) file: " + mSet.getWordPath(), e);
        }
        try {
            ZipEntry document = zip.getEntry("word/document.xml");
            if (document == null) {
                throw new IOException("no word/document.xml in " + mSet.getWordPath());
            }
            Map<String, String> relations = readRelations(zip);
            StringBuilder body = new StringBuilder();
            try (InputStream in = zip.getInputStream(document)) {
                XmlPullParser parser = newParser(in);
                new Converter(zip, relations, media, body).convert(parser);
            } catch (XmlPullParserException e) {
                throw new IOException("unreadable word/document.xml: " + e.getMessage(), e);
            }
            try (Writer out = new OutputStreamWriter(new FileOutputStream(html), StandardCharsets.UTF_8)) {
                out.write("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                        + "<title>" + escape(mSet.getHtmlName()) + "</title>"
                        + "<style>body{margin:12px;word-wrap:break-word}img{max-width:100%}"
                        + "table{border-collapse:collapse}td{border:1px solid #999;padding:4px;vertical-align:top}"
                        + "p{margin:0 0 6px}</style></head><body>\n");
                out.write(body.toString());
                out.write("</body></html>\n");
            }
        } finally {
            zip.close();
        }
        return html.getAbsolutePath();
    }

    /** Relationship id to target (e.g. rId5 -> media/image1.png) from word/_rels/document.xml.rels. */
    private static Map<String, String> readRelations(ZipFile zip) throws IOException {
        Map<String, String> relations = new HashMap<>();
        ZipEntry entry = zip.getEntry("word/_rels/document.xml.rels");
        if (entry == null) {
            return relations;
        }
        try (InputStream in = zip.getInputStream(entry)) {
            XmlPullParser parser = newParser(in);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && REL.equals(parser.getNamespace())
                        && "Relationship".equals(parser.getName())) {
                    relations.put(parser.getAttributeValue(null, "Id"), parser.getAttributeValue(null, "Target"));
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException("unreadable relationships: " + e.getMessage(), e);
        }
        return relations;
    }

    private static XmlPullParser newParser(InputStream in) throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        return parser;
    }

    static String escape(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': builder.append("&lt;"); break;
                case '>': builder.append("&gt;"); break;
                case '&': builder.append("&amp;"); break;
                case '"': builder.append("&quot;"); break;
                default: builder.append(c);
            }
        }
        return builder.toString();
    }

    /** Walks document.xml once and writes HTML as it goes. */
    private static final class Converter {

        private final ZipFile mZip;
        private final Map<String, String> mRelations;
        private final File mMediaDir;
        private final StringBuilder mOut;

        private StringBuilder mParagraph;
        private String mAlign;
        private boolean mInParagraphProps;
        private boolean mInRunProps;
        private boolean mBold;
        private boolean mItalic;
        private boolean mUnderline;

        Converter(ZipFile zip, Map<String, String> relations, File mediaDir, StringBuilder out) {
            mZip = zip;
            mRelations = relations;
            mMediaDir = mediaDir;
            mOut = out;
        }

        void convert(XmlPullParser parser) throws XmlPullParserException, IOException {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    start(parser);
                } else if (event == XmlPullParser.END_TAG) {
                    end(parser);
                }
            }
        }

        private void start(XmlPullParser parser) throws XmlPullParserException, IOException {
            String ns = parser.getNamespace();
            String name = parser.getName();
            if (A.equals(ns) && "blip".equals(name)) {
                picture(parser.getAttributeValue(R, "embed"));
                return;
            }
            if (!W.equals(ns)) {
                return;
            }
            switch (name) {
                case "tbl": mOut.append("<table>\n"); break;
                case "tr": mOut.append("<tr>"); break;
                case "tc": mOut.append("<td>"); break;
                case "p":
                    mParagraph = new StringBuilder();
                    mAlign = null;
                    break;
                case "pPr": mInParagraphProps = true; break;
                case "jc":
                    if (mInParagraphProps) {
                        mAlign = parser.getAttributeValue(W, "val");
                    }
                    break;
                case "r":
                    mBold = false;
                    mItalic = false;
                    mUnderline = false;
                    break;
                case "rPr": mInRunProps = !mInParagraphProps; break;
                case "b": if (mInRunProps) mBold = on(parser.getAttributeValue(W, "val")); break;
                case "i": if (mInRunProps) mItalic = on(parser.getAttributeValue(W, "val")); break;
                case "u":
                    if (mInRunProps) {
                        String val = parser.getAttributeValue(W, "val");
                        mUnderline = val == null || !"none".equals(val);
                    }
                    break;
                case "t": text(parser.nextText()); break;
                case "tab": append("&emsp;&emsp;"); break;
                case "br": case "cr": append("<br/>"); break;
                default: break;
            }
        }

        private void end(XmlPullParser parser) {
            if (!W.equals(parser.getNamespace())) {
                return;
            }
            switch (parser.getName()) {
                case "tbl": mOut.append("</table>\n"); break;
                case "tr": mOut.append("</tr>\n"); break;
                case "tc": mOut.append("</td>"); break;
                case "pPr": mInParagraphProps = false; break;
                case "rPr": mInRunProps = false; break;
                case "p":
                    mOut.append("<p");
                    String align = cssAlign(mAlign);
                    if (align != null) {
                        mOut.append(" style=\"text-align:").append(align).append('"');
                    }
                    mOut.append('>').append(mParagraph.length() == 0 ? "&nbsp;" : mParagraph).append("</p>\n");
                    mParagraph = null;
                    break;
                default: break;
            }
        }

        private static boolean on(String val) {
            return val == null || !("0".equals(val) || "false".equals(val) || "off".equals(val));
        }

        private static String cssAlign(String jc) {
            if (jc == null) {
                return null;
            }
            switch (jc) {
                case "center": return "center";
                case "right": case "end": return "right";
                case "both": case "distribute": return "justify";
                default: return null;
            }
        }

        private void text(String text) {
            String html = escape(text);
            if (mUnderline) html = "<u>" + html + "</u>";
            if (mItalic) html = "<i>" + html + "</i>";
            if (mBold) html = "<b>" + html + "</b>";
            append(html);
        }

        private void append(String html) {
            (mParagraph != null ? mParagraph : mOut).append(html);
        }

        /** Copies the embedded picture next to the page and points an img at it. */
        private void picture(String relationId) throws IOException {
            String target = relationId == null ? null : mRelations.get(relationId);
            if (target == null) {
                return;
            }
            ZipEntry entry = mZip.getEntry(target.startsWith("/") ? target.substring(1) : "word/" + target);
            if (entry == null) {
                return;
            }
            if (!mMediaDir.isDirectory() && !mMediaDir.mkdirs()) {
                throw new IOException("cannot create " + mMediaDir);
            }
            File file = new File(mMediaDir, new File(target).getName());
            try (InputStream in = mZip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            append("<img src=\"" + escape(mMediaDir.getName() + "/" + file.getName()) + "\"/>");
        }
    }
}

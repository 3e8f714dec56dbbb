/*
 * Loads the emoji list from an XML file in the app's assets into a static list, which callers read
 * through getDefaultEmojiList. init starts a SAX parse whose handler collects every Icon element
 * inside a Catalog titled default, in file order. Parse and I/O errors are only printed, and
 * whatever was read before the error stays in the list.
 */
package com.ixvirio.app.common.view;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EmojiManager {

    /**
     * Number of emojis per picker page. EmojiPickerView multiplies it by the page index to get
     * each page's start offset.
     */
    public static final int PRE_PAGE_COUNT = 20;
    private static boolean isLoaded = false;
    private static List<Emoji> defaultEmojiList = new ArrayList<>();

    public interface OnLoadFinishListener {
        void loadFinish();
    }

    public static List<Emoji> getDefaultEmojiList() {
        return defaultEmojiList;
    }

    /**
     * 初始化表情列表
     *
     * @param context
     */
    public static void init(final Context context) {
        // isLoaded is set after load returns even if parsing failed, so later calls never retry.
        if (!isLoaded) {
            load(context, "emoji.xml");
            isLoaded = true;
        }
    }

    private static void load(final Context context, String configFile) {
        new EmojiLoader().load(context, configFile);
    }

    private static class EmojiLoader extends DefaultHandler {
        /**
         * Title of the most recent Catalog element. Because it starts empty, Icons that appear
         * before any Catalog are skipped.
         */
        private String catalog = "";

        void load(Context context, String configFile) {
            if (null == defaultEmojiList) {
                defaultEmojiList = new ArrayList<>();
            }

            InputStream is = null;
            try {
                is = context.getAssets().open(configFile);
                // The parser calls back into startElement on this handler for each element, which
                // fills defaultEmojiList as it goes.
                android.util.Xml.parse(is, Xml.Encoding.UTF_8, this);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } finally {
                if (null != is)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes)
                throws SAXException {
            if (localName.equals("Catalog")) {
                catalog = attributes.getValue(uri, "title");
            } else if (localName.equals("Icon")) {
                // Only icons in the default catalog are kept. Their tag and file attributes are
                // read with the element's namespace uri.
                if (catalog.equals("default")) {
                    String tag = attributes.getValue(uri, "tag");
                    String file = attributes.getValue(uri, "file");
                    Emoji emoji = new Emoji(tag, file);
                    defaultEmojiList.add(emoji);
                }
            }
        }
    }


}

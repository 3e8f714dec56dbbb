package com.ixvirio.app.common.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Html.TagHandler that lets registered tags see their attributes, which a plain TagHandler never
 * gets and which the platform ignores for most styles (for example font-size in a span).
 * HtmlUtil wraps the text in a custom root tag; when that unknown tag opens, this handler puts
 * itself in front of the parser's ContentHandler. From then on registered tags are handled here
 * and every other event goes on to the platform converter unchanged.
 */
public class CustomHtmlTagHandler implements Html.TagHandler, ContentHandler {

    /**
     * A tag handled by CustomHtmlTagHandler.
     */
    public interface Tag {
        /**
         * @param imageGetter the getter the text's images are loaded with, for tags that show
         *                    images
         */
        void start(Editable output, Attributes attributes, Html.ImageGetter imageGetter);

        void end(Editable output);
    }

    private static final String ROOT_TAG = "custom";

    private final Html.ImageGetter mImageGetter;
    private final Map<String, Tag> mTags = new HashMap<>();
    private ContentHandler mWrapped;
    private Editable mOutput;

    public CustomHtmlTagHandler(Html.ImageGetter imageGetter) {
        mImageGetter = imageGetter;
    }

    /**
     * Tag names are matched without regard to case; a later registration replaces an earlier one.
     */
    public void registerTag(String tagName, Tag tag) {
        mTags.put(tagName.toLowerCase(Locale.ROOT), tag);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only the root tag reaches here while the platform handler is in charge; it is where the
        // parser gets taken over, once.
        if (opening && ROOT_TAG.equalsIgnoreCase(tag) && mWrapped == null) {
            mOutput = output;
            mWrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    private Tag findTag(String localName, String qName) {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        return name == null ? null : mTags.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        Tag tag = findTag(localName, qName);
        if (tag != null) {
            tag.start(mOutput, atts, mImageGetter);
        } else {
            mWrapped.startElement(uri, localName, qName, atts);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        Tag tag = findTag(localName, qName);
        if (tag != null) {
            tag.end(mOutput);
        } else {
            mWrapped.endElement(uri, localName, qName);
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        mWrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        mWrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        mWrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        mWrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        mWrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        mWrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        mWrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        mWrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        mWrapped.skippedEntity(name);
    }
}

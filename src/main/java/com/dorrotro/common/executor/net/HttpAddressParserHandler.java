/*
 * SAX handler that turns each addressName element into one map entry. The key is the value of the
 * element's first attribute. The value is the second attribute of its nested production element
 * (env 0) or test element (env 1).
 */
package com.dorrotro.common.executor.net;

import com.dorrotro.lib.log.LogUtil;

import java.util.AbstractMap;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class HttpAddressParserHandler extends DefaultHandler {
    private final int env;
    private AbstractMap.SimpleEntry<String, String> address;
    private final HashMap<String, String> addresses;

    public HttpAddressParserHandler(int env, HashMap<String, String> addresses) {
        this.address = null;
        this.env = env;
        this.addresses = addresses;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("addressName".equals(localName)) {
            // The key is read by position, so attribute order in the XML matters; an env other
            // than 0 or 1 leaves the value as the empty string.
            this.address = new AbstractMap.SimpleEntry<>(attributes.getValue(0), "");
            LogUtil.d("address key:{}", address.getKey());
        } else if ("production".equals(localName)) {
            // 0 为正式环境
            if (env == 0) {
                if (address != null) {
                    address.setValue(attributes.getValue(1));
                    LogUtil.d("production address value:{}", address.getValue());
                }
            }
        } else if ("test".equals(localName) && 1 == env) {
            if (address != null) {
                // getValue(1) returns null when the element has fewer than two attributes, and
                // that null is stored; a child outside any addressName is ignored because address
                // is null.
                address.setValue(attributes.getValue(1));
                LogUtil.d("test address value:{}", address.getValue());
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        LogUtil.d("endElement uri key:{} localName:{} qName:{}", uri, localName, qName);
        if ("addressName".equals(localName)) {
            if (address != null) {
                // A repeated key overwrites the earlier entry.
                addresses.put(address.getKey(), address.getValue());
                LogUtil.d("endElement address key:{} value:{}", address.getKey(), address.getValue());
                address = null;
            }
        }
    }

    @Override
    public void endDocument() {
        // Clears any unfinished entry so that it is never stored.
        address = null;
    }
}

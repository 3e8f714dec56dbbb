/*
 * Loads a map from server name to address for one environment out of the raw address XML at
 * construction, and answers lookups from that map; an unknown name returns null.
 */
package com.dorrotro.common.executor.net;

import com.dorrotro.common.lib.R;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Utils;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

class HttpAddress {
    private final HashMap<String, String> addresses;

    HttpAddress(int env) {
        this.addresses = new HashMap<>();
        parserXml(env);
    }

    private void parserXml(int env) {
        LogUtil.d("env :{}", env);
        try {
            InputStream input = Utils.getApp().getResources().openRawResource(R.raw.address);
            LogUtil.d("input :{}", input);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handler matches on localName, which a parser fills only when namespace aware.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            // The handler puts entries straight into addresses, so if parsing fails midway the
            // entries read before the failure remain and the error is only logged.
            parser.parse(input, new HttpAddressParserHandler(env, addresses));
            input.close();
        } catch (Exception e) {
            LogUtil.e(true, "parserXml error: {}", e.getMessage());
            e.printStackTrace();
        }
    }


    String getServerAddress(String server) {
        return addresses.get(server);
    }
}

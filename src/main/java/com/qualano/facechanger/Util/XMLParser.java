package com.qualano.facechanger.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Fetches the server's XML answers and reads values out of them.
 */
public class XMLParser {

    /**
     * Reads the whole answer at url as UTF-8 text; null when the request fails.
     */
    public String getXmlFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The stream is closed and then the connection dropped on every path. An error status
            // of 400 or above makes getInputStream throw, giving null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
                // across two reads stays whole.
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses xml into a DOM document; null when it is missing or malformed.
     */
    public Document getDomElement(String xml) {
        try {
            // A new factory on each call. Null xml makes StringReader throw, which also ends in
            // null.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text of the first element named name inside item; "" when there is none.
     */
    public String getValue(Element item, String name) {
        Node node = item.getElementsByTagName(name).item(0);
        // getElementsByTagName searches all descendants, not only direct children, and item(0) is
        // the first in document order. getTextContent joins any nested text.
        return node == null ? "" : node.getTextContent();
    }
}

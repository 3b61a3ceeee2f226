/*
 * Stand-in for the obfuscated "Android PList parser" (its PListXMLParser), which no registry
 * serves. Only the members the app calls; the parsing is handed on to dd-plist (com.dd.plist).
 */
package com.c.a.b.a;

import com.c.a.b.a.a.g;
import com.dd.plist.PropertyListParser;

import java.nio.charset.StandardCharsets;

public class e {
    private b_2 handler;

    /** Sets the handler that receives the parsed plist. */
    public void a(b_2 handler) {
        this.handler = handler;
    }

    public b_2 a() {
        return handler;
    }

    /** Parses plist XML text; on a parse error the handler's plist stays null. */
    public void a(String xml) {
        try {
            handler.plist = new g(g.wrap(PropertyListParser.parse(xml.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

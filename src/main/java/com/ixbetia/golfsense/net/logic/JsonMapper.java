/*
 * Flattens one level of a JSONObject into a raw HashMap, reading every value with getString so the
 * map holds only strings; nested objects and arrays come back as their string form.
 */
package com.ixbetia.golfsense.net.logic;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {
    public static HashMap toMap(JSONObject jsonObject) {
        HashMap map = new HashMap();
        try {
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // getString is called for each key. Any JSONException ends the loop, so the caller
                // gets a partial map with no sign that keys were skipped.
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}

/*
 * Turns JSON object text into a nested Map; text that is not an object throws.
 */
package com.helpshift.g.a;

import org.json.JSONObject;

import java.util.Map;

public class ConfigParser {
    public Map<String, Object> b(String body) {
        return new JSONObject(body).toMap();
    }
}

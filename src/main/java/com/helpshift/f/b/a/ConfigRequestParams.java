/*
 * Adds conditional requests to the config chain: it sends the ETag last stored for its path and
 * saves any new ETag the server returns, in the settings storage.
 */
package com.helpshift.f.b.a;

import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.a.SdkConfigResponse;
import com.helpshift.o.Storage;

import java.util.Map;

public class ConfigRequestParams {
    private final ConfigRequestClient a;
    private final ComponentFactory b;
    private final String d;

    public ConfigRequestParams(ConfigRequestClient client, ComponentFactory dependencies, String path) {
        this.a = client;
        this.b = dependencies;
        this.d = path;
    }

    public SdkConfigResponse c(Map<String, String> headers) {
        Storage settings = this.b.f();
        // The key is 'etag' plus the path, so each path keeps its own etag.
        String etag = settings.a("etag" + this.d);
        if (etag != null) {
            headers.put("If-None-Match", etag);
        }
        SdkConfigResponse response = this.a.c(headers);
        // Saves only when the response carries an ETag; a response without one keeps the old
        // value.
        if (response.c != null) {
            settings.a("etag" + this.d, response.c);
        }
        return response;
    }
}

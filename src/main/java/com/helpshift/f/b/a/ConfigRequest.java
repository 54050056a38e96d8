/*
 * Innermost step of the config chain: sends a GET with no body to the fixed path, with the headers
 * gathered by the outer steps.
 */
package com.helpshift.f.b.a;

import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.f.d.a.SdkConfigResponse;

import java.util.Map;

public class ConfigRequest {
    private final String a;
    private final ComponentFactory b;

    public ConfigRequest(String path, PlatformContext context, ComponentFactory dependencies) {
        this.a = path;
        this.b = dependencies;
    }

    public SdkConfigResponse c(Map<String, String> headers) {
        // A null body means NetworkClient opens no output stream.
        return this.b.h().a("GET", this.a, headers, null);
    }
}

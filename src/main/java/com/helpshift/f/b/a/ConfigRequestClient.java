/*
 * Middle step of the config chain; it labels each request with the OS name and version.
 */
package com.helpshift.f.b.a;

import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.a.SdkConfigResponse;
import com.helpshift.s.DeviceInfo;

import java.util.Map;

public class ConfigRequestClient {
    private final ConfigRequest a;
    private final ComponentFactory b;

    public ConfigRequestClient(ConfigRequest request, ComponentFactory dependencies) {
        this.a = request;
        this.b = dependencies;
    }

    public SdkConfigResponse c(Map<String, String> headers) {
        DeviceInfo device = this.b.e();
        // The value is os.name and os.version joined by a space. It is written into the caller's
        // map, so that map must be mutable.
        headers.put("X-Client", device.a + " " + device.b);
        return this.a.c(headers);
    }
}

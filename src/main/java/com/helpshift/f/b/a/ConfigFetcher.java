/*
 * Outer end of the config request chain: ConfigRequestParams adds the etag, ConfigRequestClient
 * adds the client header and ConfigRequest sends the GET.
 */
package com.helpshift.f.b.a;

import com.helpshift.f.d.a.SdkConfigResponse;

import java.net.HttpURLConnection;
import java.util.Map;

public class ConfigFetcher {
    private final ConfigRequestParams a;

    public ConfigFetcher(ConfigRequestParams params) {
        this.a = params;
    }

    public SdkConfigResponse c(Map<String, String> headers) {
        SdkConfigResponse response = this.a.c(headers);
        // On 304 Not Modified the body is dropped and only status and etag are kept, so a null
        // body marks an unchanged config.
        return response.a == HttpURLConnection.HTTP_NOT_MODIFIED ? new SdkConfigResponse(response.a, null, response.c) : response;
    }
}

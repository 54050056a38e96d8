package com.helpshift.f.b.a;

import com.helpshift.f.d.a.SdkConfigResponse;

import java.util.Map;

public class ConfigFetcher {
    private final ConfigRequestParams a;

    public ConfigFetcher(ConfigRequestParams params) {
        this.a = params;
    }

    public SdkConfigResponse c(Map<String, String> headers) {
        SdkConfigResponse response = this.a.c(headers);
        return response.a == 304 ? new SdkConfigResponse(304, null, response.c) : response;
    }
}

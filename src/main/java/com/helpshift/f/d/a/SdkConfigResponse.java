/*
 * Result of any request: status code, response body and ETag header; body and ETag may be null.
 */
package com.helpshift.f.d.a;

public class SdkConfigResponse {
    public final int a;
    public final String b;
    public final String c;

    public SdkConfigResponse(int status, String body, String etag) {
        this.a = status;
        this.b = body;
        this.c = etag;
    }
}

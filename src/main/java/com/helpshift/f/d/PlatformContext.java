/*
 * Startup values shared by all components: a is sent as the Authorization header, b is put before
 * every request path and c is the directory for storage files.
 */
package com.helpshift.f.d;

import java.io.File;

public class PlatformContext {
    public final String a;
    public final String b;
    public final File c;

    public PlatformContext(String apiKey, String domain, File dataDirectory) {
        this.a = apiKey;
        this.b = domain;
        this.c = dataDirectory;
    }
}

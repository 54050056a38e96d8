/*
 * Reads the OS name and version once, at construction, and saves a push token in the settings
 * storage.
 */
package com.helpshift.s;

import com.helpshift.o.Storage;

public class DeviceInfo {
    public final String a = System.getProperty("os.name");
    public final String b = System.getProperty("os.version");
    private final Storage d;

    public DeviceInfo(Storage settings) {
        this.d = settings;
    }

    public void c(String pushToken) {
        this.d.a("pushToken", pushToken);
    }
}

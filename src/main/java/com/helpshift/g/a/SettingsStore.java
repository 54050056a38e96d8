/*
 * Applies configuration maps to the settings storage, one key per entry.
 */
package com.helpshift.g.a;

import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.o.Storage;

import java.util.Map;

public class SettingsStore {
    public final PlatformContext a;
    public final ComponentFactory b;
    public final ConfigParser c = new ConfigParser();
    public final Storage d;

    public SettingsStore(PlatformContext context, ComponentFactory dependencies) {
        this.a = context;
        this.b = dependencies;
        this.d = dependencies.f();
    }

    public void a(Map<String, Object> config) {
        // Each entry triggers a full file rewrite, and the values must be serializable for that to
        // succeed.
        config.forEach(this.d::a);
    }
}

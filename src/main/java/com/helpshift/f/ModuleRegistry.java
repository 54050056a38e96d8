/*
 * Tracks installed modules in an EnumSet that starts empty; a() only logs it in declaration order,
 * e.g. "Installed modules: [ACCOUNT, FAQ]".
 */
package com.helpshift.f;

import com.helpshift.util.Logger;

import java.util.EnumSet;
import java.util.Set;

public class ModuleRegistry {
    public final Set<ModuleType> a_4 = EnumSet.noneOf(ModuleType.class);

    public void a() {
        Logger.a("Sdk_ModuleRegistry", "Installed modules: " + this.a_4, null, null);
    }

    public enum ModuleType {
        ACCOUNT, CONVERSATION, FAQ, ANALYTICS
    }
}

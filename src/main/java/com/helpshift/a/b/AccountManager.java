/*
 * Owns the single in-memory account record, loading it from the data storage on first use and
 * saving replacements under the 'account' key.
 */
package com.helpshift.a.b;

import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.s.DeviceInfo;

public class AccountManager {
    public final ComponentFactory a_4;
    public final DeviceInfo b;
    private AccountData d;

    public AccountManager(PlatformContext context, ComponentFactory dependencies) {
        this.a_4 = dependencies;
        this.b = dependencies.e();
    }

    /**
     * Loads once and caches. A missing entry yields a fresh empty record that is not saved until
     * a(AccountData) runs. Synchronized, so concurrent first calls get the same instance.
     */
    public synchronized AccountData a() {
        if (this.d == null) {
            AccountData stored = this.a_4.g().a("account");
            this.d = stored == null ? new AccountData() : stored;
            this.d.c = this;
        }
        return this.d;
    }

    public void a(AccountData accountData) {
        // Storage rewrites its file on every put, so the record persists at once.
        this.a_4.g().a("account", accountData);
    }
}

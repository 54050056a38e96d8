/*
 * Creates the ConversationManager lazily, keeps one per session and binds it to the account record
 * loaded on first use.
 */
package com.helpshift.i.c;

import com.helpshift.a.b.AccountManager;
import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.PlatformContext;

public class ConversationSession {
    private final PlatformContext b;
    private final ComponentFactory c;
    private final AccountManager d;
    private ConversationManager e;

    public ConversationSession(PlatformContext context, ComponentFactory dependencies, AccountManager accountManager) {
        this.b = context;
        this.c = dependencies;
        this.d = accountManager;
    }

    /**
     * Synchronized, so concurrent first calls share one manager; later account changes reach it
     * only through that same AccountData object.
     */
    public synchronized ConversationManager a() {
        if (this.e == null) {
            this.e = new ConversationManager(this.b, this.c, this.d.a());
        }
        return this.e;
    }
}

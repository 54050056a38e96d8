/*
 * Shows one conversation and keeps it marked read. Building the flow with a conversation, and each
 * sent message, set d to the message count and save it through the manager's store.
 */
package com.helpshift.i.f;

import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.i.a.Conversation;
import com.helpshift.i.c.ConversationManager;

public class ConversationViewFlow {
    public final Conversation a;
    private final ConversationManager b;

    public ConversationViewFlow(PlatformContext context, ComponentFactory dependencies, ConversationManager manager, Conversation conversation) {
        this.a = conversation;
        this.b = manager;
        if (conversation != null) {
            this.b();
        }
    }

    public void a(String text) {
        // Needs a non-null conversation already bound by ConversationManager; the server's reply
        // replaces the message list before it is marked read.
        this.a.a(text);
        this.b();
    }

    private void b() {
        this.a.d = this.a.c.size();
        this.b.f.a(this.a);
    }
}

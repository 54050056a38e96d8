/*
 * Coordinates conversations for one account. It keeps the active conversation in memory and
 * upserts server JSON into the ConversationStore under local ids. It also syncs the inbox from
 * /conversations/ and reports unread counts. Field i tracks sync progress, and the latest stored
 * conversation is used when no active one is set.
 */
package com.helpshift.i.c;

import com.helpshift.a.b.AccountData;
import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.i.InboxState;
import com.helpshift.i.a.Conversation;
import com.helpshift.o.Storage;
import com.helpshift.r.b.LogArgument;
import com.helpshift.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class ConversationManager {
    public final ComponentFactory a_4;
    public final AccountData b_3;
    public final PlatformContext c_3;
    public final Storage e;
    public final ConversationStore f;
    /**
     * Only c() changes this.
     */
    public InboxState i = InboxState.NOT_SYNCED;
    public boolean h;
    public boolean m_3;
    /**
     * Active conversation, kept in memory only; set by a(Conversation).
     */
    private Conversation g;

    public ConversationManager(PlatformContext context, ComponentFactory dependencies, AccountData accountData) {
        this.a_4 = dependencies;
        this.b_3 = accountData;
        this.c_3 = context;
        this.e = dependencies.g();
        this.f = new ConversationStore(this.e);
    }

    public Conversation a(Long conversationId) {
        // Returns the active conversation only when its local id equals the argument, otherwise
        // null; stored conversations are not searched.
        return this.g != null && this.g.a_4.equals(conversationId) ? this.g : null;
    }

    public void a(Conversation conversation) {
        this.g = conversation;
    }

    public Conversation d() {
        // Falls back to the most recently added stored conversation.
        return this.g != null ? this.g : this.f();
    }

    public Conversation f() {
        List<Conversation> conversations = this.f.a();
        // The last element is the one appended most recently.
        return conversations.isEmpty() ? null : conversations.get(conversations.size() - 1);
    }

    public int e() {
        Conversation conversation = this.f();
        // Zero when nothing is stored; reads the latest stored conversation, not the active one.
        return conversation == null ? 0 : conversation.e();
    }

    public Conversation a(JSONObject json) {
        Conversation conversation = this.f.a(json.getString("id"));
        if (conversation == null) {
            conversation = new Conversation();
            // Local ids count up from the stored total, e.g. with two conversations stored the new
            // one gets 3.
            conversation.a_4 = this.f.a().size() + 1L;
            conversation.b = json.getString("id");
        }
        // Rebinds the dependencies before a(JSONObject) and the save, since a stored instance may
        // lack them.
        conversation.a(this.a_4, this.c_3, this.b_3);
        conversation.a(json);
        this.f.a(conversation);
        return conversation;
    }

    public void c() {
        this.i = InboxState.SYNCING;
        try {
            // Each listed conversation is upserted in turn, so a failure partway leaves the
            // earlier ones saved.
            for (Object item : new JSONArray(this.a_4.h().a("GET", "/conversations/?profile=" + this.b_3.f, new HashMap<>(), null).b)) {
                this.a((JSONObject) item);
            }
            this.i = InboxState.SYNCED;
        } catch (RuntimeException e) {
            // Records FAILED and rethrows, so the caller still sees the error.
            this.i = InboxState.FAILED;
            throw e;
        }
    }

    public boolean b(Conversation conversation) {
        // Allows a notification only for a real conversation, and only if 'notificationMute' is
        // not exactly TRUE; a missing or false setting allows it.
        return conversation != null && !Boolean.TRUE.equals(this.a_4.f().a("notificationMute"));
    }

    public void a(Long conversationId, String identifier, int count, String origin, String messageId) {
        // Only logs the notification details; nothing is shown or stored.
        Logger.a("Sdk_ConversationManager", "Notification", null, new LogArgument[] {new LogArgument("count", count),
                new LogArgument("conversation", conversationId), new LogArgument("origin", origin), new LogArgument("messageId", messageId)});
    }
}

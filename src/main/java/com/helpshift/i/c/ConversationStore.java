/*
 * Keeps the conversation list under the 'conversations' key in the data storage and finds entries
 * by local or server id.
 */
package com.helpshift.i.c;

import com.helpshift.i.a.Conversation;
import com.helpshift.o.Storage;

import java.util.ArrayList;
import java.util.List;

public class ConversationStore {
    private final Storage b;

    public ConversationStore(Storage storage) {
        this.b = storage;
    }

    public List<Conversation> a() {
        List<Conversation> conversations = this.b.a("conversations");
        // Returns the stored list itself, or a new empty list that is not saved.
        return conversations == null ? new ArrayList<>() : conversations;
    }

    public Conversation a(long localId) {
        // Linear scan; null when no conversation has that local id.
        return this.a().stream().filter(conversation -> conversation.a_4 == localId).findFirst().orElse(null);
    }

    public Conversation a(String serverId) {
        return this.a().stream().filter(conversation -> conversation.b.equals(serverId)).findFirst().orElse(null);
    }

    public synchronized void a(Conversation conversation) {
        // Works on a copy and then saves it; synchronized, so concurrent upserts through this
        // store do not drop each other.
        List<Conversation> conversations = new ArrayList<>(this.a());
        // Conversation does not override equals, so this is an identity test: an instance already
        // returned by this store is not added twice.
        if (!conversations.contains(conversation)) {
            conversations.add(conversation);
        }
        this.b.a("conversations", conversations);
    }
}

/*
 * Files a new issue. It checks the description and the email rule and, if the account has no id
 * yet, registers the profile on the caller's thread. It then posts the conversation to
 * /conversations/ and makes the saved result the active conversation.
 */
package com.helpshift.i.f;

import com.helpshift.a.b.AccountData;
import com.helpshift.a.b.AccountManagerTask;
import com.helpshift.f.StringUtils;
import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.i.a.Conversation;
import com.helpshift.i.c.ConversationManager;

import org.json.JSONObject;

import java.util.HashMap;

public class IssueFlow {
    private final ComponentFactory b;
    private final ConversationManager c;
    private final IssueFlowConfig d;

    public IssueFlow(PlatformContext context, ComponentFactory dependencies, ConversationManager manager, IssueFlowConfig config) {
        this.b = dependencies;
        this.c = manager;
        this.d = config;
    }

    public Conversation a(String description) {
        // Null, empty or whitespace-only text is refused, e.g. "  ".
        if (StringUtils.a(description)) {
            throw new IllegalArgumentException("Blank description");
        }
        // The email is checked only when the settings storage holds requireEmail as TRUE.
        if (StringUtils.a(this.d.b) && Boolean.TRUE.equals(this.b.f().a("requireEmail"))) {
            throw new IllegalArgumentException("Email required");
        }
        AccountData accountData = this.c.b_3;
        if (accountData.f == null) {
            // Runs the profile task directly, so the POST below carries the id it sets; c is set
            // by AccountManager.a().
            new AccountManagerTask(accountData.c).a();
        }
        JSONObject body = new JSONObject().put("profile", accountData.f).put("body", description).put("name", this.d.a).put("email", this.d.b);
        // The server's reply is upserted, which gives it a local id and saves the conversation.
        Conversation conversation = this.c.a(new JSONObject(this.b.h().a("POST", "/conversations/", new HashMap<>(), body.toString()).b));
        this.c.a(conversation);
        return conversation;
    }
}

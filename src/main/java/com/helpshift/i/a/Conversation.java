/*
 * One support conversation as stored locally: a_4 is the local id, b the server id, c the messages
 * as author and body pairs, and d how many of them were already seen. It must be bound with
 * a(ComponentFactory, PlatformContext, AccountData) before a(String) is called, because the
 * factory and account fields are transient.
 */
package com.helpshift.i.a;

import com.helpshift.a.b.AccountData;
import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.d.PlatformContext;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Conversation implements Serializable {
    public Long a_4;
    public String b;
    /**
     * Each entry is {author, body}; a(JSONObject) replaces the whole list.
     */
    public List<String[]> c;
    /**
     * Index of the first unseen message in c; e() counts from here.
     */
    public int d;
    public boolean z;
    private transient ComponentFactory e;
    private transient AccountData f;

    /**
     * Restores the transient references, which are null in copies read back from the storage file.
     */
    public void a(ComponentFactory dependencies, PlatformContext context, AccountData accountData) {
        this.e = dependencies;
        this.f = accountData;
    }

    public void a(JSONObject json) {
        this.c = new ArrayList<>();
        for (Object item : json.getJSONArray("messages")) {
            JSONObject message = (JSONObject) item;
            this.c.add(new String[] {message.getString("author"), message.getString("body")});
        }
    }

    public void a(String text) {
        JSONObject body = new JSONObject().put("profile", this.f.f).put("author", "user").put("body", text);
        // The reply's message list replaces c, so the new message shows up only as the server
        // returns it.
        this.a(new JSONObject(this.e.h().a("POST", "/conversations/" + this.b + "/messages/", new HashMap<>(), body.toString()).b));
    }

    public int e() {
        // Counts agent messages from index d on, e.g. five messages with d = 3 and authors agent
        // and user at 3 and 4 give 1.
        return (int) this.c.subList(this.d, this.c.size()).stream().filter(message -> message[0].equals("agent")).count();
    }
}

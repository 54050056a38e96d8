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
    public List<String[]> c = new ArrayList<>();
    public int d;
    public boolean z;
    private transient ComponentFactory e;
    private transient AccountData f;

    public void a(ComponentFactory dependencies, PlatformContext context, AccountData accountData) {
        this.e = dependencies;
        this.f = accountData;
    }

    public void a(JSONObject json) {
        List<String[]> messages = new ArrayList<>();
        for (Object item : json.getJSONArray("messages")) {
            JSONObject message = (JSONObject) item;
            messages.add(new String[] {message.getString("author"), message.getString("body")});
        }
        this.c = messages;
    }

    public void a(String text) {
        JSONObject body = new JSONObject().put("profile", this.f.f).put("author", "user").put("body", text);
        this.a(new JSONObject(this.e.h().a("POST", "/conversations/" + this.b + "/messages/", new HashMap<>(), body.toString()).b));
    }

    public int e() {
        int unread = 0;
        for (String[] message : this.c.subList(this.d, this.c.size())) {
            if ("agent".equals(message[0])) {
                unread++;
            }
        }
        return unread;
    }
}

/*
 * Registers the account profile by posting its fields to /profiles/, then keeps the id the server
 * returns in f, sets n and saves a copy.
 */
package com.helpshift.a.b;

import com.helpshift.f.b.TaskRunnable;

import org.json.JSONObject;

import java.util.HashMap;

public class AccountManagerTask implements TaskRunnable {
    private final AccountManager b;

    public AccountManagerTask(AccountManager accountManager) {
        this.b = accountManager;
    }

    @Override
    public void a() {
        AccountData accountData = this.b.a();
        JSONObject body = new JSONObject().put("id", accountData.f).put("uid", accountData.h).put("lang", accountData.i).put("push", accountData.k);
        // A failed request or a malformed reply throws here, before f, n or storage change.
        accountData.f = new JSONObject(this.b.a_4.h().a("POST", "/profiles/", new HashMap<>(), body.toString()).b).getString("id");
        accountData.n = true;
        // Saves a clone, so later edits to the live record are not part of the stored object until
        // it is saved again.
        this.b.a(accountData.a());
    }
}

/*
 * Name and email sent with a new issue; the email may be blank unless settings require one.
 */
package com.helpshift.i.f;

public class IssueFlowConfig {
    public final String a;
    public final String b;

    public IssueFlowConfig(String name, String email) {
        this.a = name;
        this.b = email;
    }
}

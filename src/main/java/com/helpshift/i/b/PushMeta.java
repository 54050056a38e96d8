/*
 * Serializable pair of a notification counter and a message id.
 */
package com.helpshift.i.b;

import java.io.Serializable;

public class PushMeta implements Serializable {
    public final int a;
    public final String b;

    public PushMeta(int counter, String messageId) {
        this.a = counter;
        this.b = messageId;
    }
}

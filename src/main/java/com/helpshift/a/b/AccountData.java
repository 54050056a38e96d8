/*
 * Persisted account record; c is transient, so a copy read back from storage lacks it until
 * AccountManager reattaches itself.
 */
package com.helpshift.a.b;

import java.io.Serializable;

public class AccountData implements Serializable, Cloneable {
    public transient AccountManager c;
    public String f;
    public String h;
    public String i;
    public String k;
    public boolean n;

    /**
     * Shallow copy; the checked clone exception is rethrown as IllegalStateException.
     */
    public AccountData a() {
        try {
            return (AccountData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Key and value printed as key=value, e.g. count=3.
 */
package com.helpshift.r.b;

public class LogArgument {
    private final String a;
    private final Object b;

    public LogArgument(String key, Object value) {
        this.a = key;
        this.b = value;
    }

    @Override
    public String toString() {
        return this.a + "=" + this.b;
    }
}

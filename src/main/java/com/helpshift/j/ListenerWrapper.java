/*
 * Forwards both listener callbacks to the non-waiting task queue, so the caller returns at once
 * and the callbacks run in order on that queue's thread.
 */
package com.helpshift.j;

import com.helpshift.f.b.ComponentFactory;

public class ListenerWrapper implements SdkListener {
    private final ComponentFactory c;
    private final SdkListener d;

    public ListenerWrapper(ComponentFactory dependencies, SdkListener listener) {
        this.c = dependencies;
        this.d = listener;
    }

    @Override
    public void a() {
        // An exception from the listener is logged by TaskQueue rather than thrown.
        this.c.b(this.d::a);
    }

    @Override
    public void b() {
        this.c.b(this.d::b);
    }
}

/*
 * Listener with two callbacks, which ListenerWrapper calls through the task queue.
 */
package com.helpshift.j;

public interface SdkListener {
    void a();

    void b();
}

package com.helpshift.i.a;

/**
 * Receives one asynchronous result, such as the count from fetchUnreadCount.
 */
public interface Callback<T> {
    void a(T value);
}

/*
 * Analytics event kinds; APP_START is the only one defined.
 */
package com.helpshift.b;

public enum EventType {
    APP_START
}

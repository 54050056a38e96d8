/*
 * Inbox sync progress; ConversationManager.c() moves it through SYNCING to SYNCED or FAILED.
 */
package com.helpshift.i;

public enum InboxState {
    NOT_SYNCED, SYNCING, SYNCED, FAILED
}

/*
 * Declares the SDK's public operations: flows for filing and viewing conversations, user, language
 * and settings updates, polling, event flushing and data clearing. It also has getters that expose
 * the shared components, such as storage, the network client and the conversation manager.
 */
package com.helpshift;

import com.helpshift.a.b.AccountManager;
import com.helpshift.b.a.EventManager;
import com.helpshift.g.a.SettingsStore;
import com.helpshift.i.InboxState;
import com.helpshift.i.a.Callback;
import com.helpshift.i.a.Conversation;
import com.helpshift.i.c.ConversationManager;
import com.helpshift.i.f.ConversationViewFlow;
import com.helpshift.i.f.IssueFlow;
import com.helpshift.i.f.IssueFlowConfig;
import com.helpshift.j.SdkListener;
import com.helpshift.o.Storage;
import com.helpshift.q.a.NetworkClient;
import com.helpshift.s.DeviceInfo;

import java.util.Map;

public interface SdkApi {
    Conversation getActiveConversation();
    /**
     * The returned flow marks a non-null conversation as read as soon as the flow is built.
     */
    ConversationViewFlow loadConversation(Long conversationId);
    /**
     * Building the flow sends nothing; the issue is filed only when the flow's a(description)
     * runs.
     */
    IssueFlow createIssueFlow(IssueFlowConfig config);
    /**
     * Delivers the count through the callback instead of returning it; getUnreadCount returns it
     * directly.
     */
    void fetchUnreadCount(Callback<Integer> callback);
    void setListener(SdkListener sdkListener);
    void setUserId(String userId);
    void recordPushEvent(String identifier, String dispatchId);
    void updateNotificationSettings(Map<String, Object> map);
    void startPolling();
    void setLanguage(String language);
    void updateContactUsSettings(Map<String, Object> map);
    void stopPolling();
    void setPlatformId(String platformId);
    void fetchSdkConfig();
    void flushEvents();
    EventManager getEventManager();
    void recordAppStart();
    SdkListener getListener();
    void initSdkModules();
    AccountManager getAccountManager();
    DeviceInfo getDeviceInfo();
    SettingsStore getSettings();
    InboxState getInboxState();
    int getUnreadCount();
    void clearData();
    ConversationManager getConversationManager();
    Storage getStorage();
    NetworkClient getNetworkClient();
}

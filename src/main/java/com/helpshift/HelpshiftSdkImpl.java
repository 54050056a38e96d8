/*
 * Implements the SdkApi entry point on top of one ComponentFactory, which supplies the two task
 * queues, the settings store, the event manager and the device info once, in the constructor. The
 * account manager and the conversation session are built lazily on first use, and the session is
 * always built after the account manager because it takes it as a constructor argument. Most write
 * operations are wrapped in TaskRunnables and sent to the sync queue, the async queue or the
 * factory's own submit methods. Getters run on the caller's thread. Settings calls turn loosely
 * typed maps into builder fields and persist only the values that are present.
 */
package com.helpshift;

import com.helpshift.a.b.AccountData;
import com.helpshift.a.b.AccountManager;
import com.helpshift.a.b.AccountManagerTask;
import com.helpshift.b.EventType;
import com.helpshift.b.a.EventManager;
import com.helpshift.b.b.AnalyticsEvent;
import com.helpshift.f.ModuleRegistry;
import com.helpshift.f.StringUtils;
import com.helpshift.f.b.ComponentFactory;
import com.helpshift.f.b.TaskQueue;
import com.helpshift.f.b.TaskRunnable;
import com.helpshift.f.b.a.ConfigFetcher;
import com.helpshift.f.b.a.ConfigRequest;
import com.helpshift.f.b.a.ConfigRequestClient;
import com.helpshift.f.b.a.ConfigRequestParams;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.f.d.a.SdkConfigResponse;
import com.helpshift.g.a.SettingsStore;
import com.helpshift.g.b.ContactUsSettings;
import com.helpshift.g.b.NotificationSettings;
import com.helpshift.i.InboxState;
import com.helpshift.i.a.Callback;
import com.helpshift.i.a.Conversation;
import com.helpshift.i.b.PushMeta;
import com.helpshift.i.c.ConversationManager;
import com.helpshift.i.c.ConversationSession;
import com.helpshift.i.f.ConversationViewFlow;
import com.helpshift.i.f.IssueFlow;
import com.helpshift.i.f.IssueFlowConfig;
import com.helpshift.j.ListenerWrapper;
import com.helpshift.j.SdkListener;
import com.helpshift.o.Storage;
import com.helpshift.q.a.NetworkClient;
import com.helpshift.s.DeviceInfo;
import com.helpshift.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HelpshiftSdkImpl implements SdkApi {
    /**
     * Package-private, so other classes in this package can read these shared components directly,
     * without going through the getters.
     */
    final EventManager eventManager;
    final ComponentFactory dependencies;
    final SettingsStore settings;
    private final PlatformContext context;
    /**
     * volatile is required by the double-checked locking in getAccountManager and
     * getSessionManager, so a thread that skips the lock still sees a fully constructed object.
     */
    private volatile AccountManager accountManager;
    private volatile ConversationSession sessionManager;
    private final DeviceInfo deviceInfo;
    private final TaskQueue syncQueue;
    private final TaskQueue asyncQueue;
    private boolean paused = false;

    /**
     * The factory must be created first because every other final field is taken from it, and each
     * component is fetched once here and reused for the life of this instance.
     */
    public HelpshiftSdkImpl(PlatformContext context) {
        this.context = context;
        this.dependencies = new ComponentFactory(this.context);
        this.syncQueue = this.dependencies.a();
        this.asyncQueue = this.dependencies.b();
        this.settings = this.dependencies.c();
        this.eventManager = this.dependencies.d();
        this.deviceInfo = this.dependencies.e();
    }

    /**
     * Passes the task to syncQueue.a and at once invokes a() on the returned object;
     * runOnAsyncQueue follows the same two-step pattern on the other queue.
     */
    private void runOnSyncQueue(TaskRunnable task) {
        this.syncQueue.a(task).a();
    }

    private void runOnAsyncQueue(TaskRunnable task) {
        this.asyncQueue.a(task).a();
    }

    @Override
    public final Conversation getActiveConversation() {
        return this.getSessionManager().a().d();
    }

    @Override
    public final ConversationViewFlow loadConversation(Long conversationId) {
        ConversationManager manager = this.getSessionManager().a();
        Conversation conversation = manager.a(conversationId);
        // A conversation that manager.a does not return is looked up through manager.f; only one
        // found that way is wired with manager's a_4, c_3, b_3 and h before it is passed to
        // manager.a. If both lookups return null, the flow below is still built, with a null
        // conversation.
        if (conversation == null) {
            conversation = manager.f.a(conversationId);
            if (conversation != null) {
                conversation.a(manager.a_4, manager.c_3, manager.b_3);
                conversation.z = manager.h;
                manager.a(conversation);
            }
        } else manager.a(conversation);

        // Reads the manager again from the session instead of reusing the local variable.
        return new ConversationViewFlow(this.context, this.dependencies, this.getSessionManager().a(), conversation);
    }

    @Override
    public final IssueFlow createIssueFlow(IssueFlowConfig config) {
        return new IssueFlow(this.context, this.dependencies, this.getSessionManager().a(), config);
    }

    @Override
    public final void fetchUnreadCount(final Callback<Integer> callback) {
        // Sent through dependencies.b rather than either queue. Results: -1 when manager.b_3 or
        // its f is null, 0 when m_3 is set or manager.f() gives no conversation, and otherwise
        // conversation.e(). manager.c() runs only on the branch that computes a real count.
        this.dependencies.b(new TaskRunnable() {
            public final void a() {
                Integer count = null;
                try {
                    ConversationManager manager = HelpshiftSdkImpl.this.getSessionManager().a();
                    if (manager.b_3 != null && manager.b_3.f != null) {
                        if (!manager.m_3) {
                            manager.c();
                            Conversation conversation = manager.f();
                            count = conversation == null ? 0 : conversation.e();
                        } else {
                            count = 0;
                        }
                    } else {
                        count = -1;
                    }
                } finally {
                    if (callback != null) callback.a(count);
                }
            }
        });
    }

    @Override
    public final void setListener(final SdkListener sdkListener) {
        this.runOnSyncQueue(new TaskRunnable() {
            public final void a() {
                ComponentFactory fc = HelpshiftSdkImpl.this.dependencies;
                // A null listener is ignored, so whatever listener was set before stays in place.
                if (sdkListener != null) {
                    fc.a = new ListenerWrapper(fc, sdkListener);
                }
            }
        });
    }

    @Override
    public final void setUserId(final String userId) {
        // h is assigned before accountData.a() is evaluated, so the value handed to c.a is built
        // after the change; setLanguage follows the same order for i.
        this.runOnSyncQueue(new TaskRunnable() {
            public final void a() {
                AccountData accountData = HelpshiftSdkImpl.this.getAccountManager().a();
                accountData.h = userId;
                accountData.c.a(accountData.a());
            }
        });
    }

    @Override
    public final void recordPushEvent(final String identifier, final String dispatchId) {
        this.dependencies.a(new TaskRunnable() {
            public final void a() {
                ConversationManager manager = HelpshiftSdkImpl.this.getSessionManager().a();
                Conversation conversation = manager.f.a(identifier);
                // When StringUtils.a(dispatchId) is true, the id comes from manager.a_4.d().f()
                // instead of from the caller.
                String messageId = StringUtils.a(dispatchId) ? manager.a_4.d().f() : dispatchId;
                int counter = 1;
                String storedMessageId = messageId;
                PushMeta pushMeta = manager.e.a(identifier);
                // The first event for an identifier stores counter 1 with its own id; later events
                // increment the counter but keep the first stored id. Example: "x" with "d1"
                // stores (1,"d1"); "x" again with "d2" stores (2,"d1"), while the report below
                // uses counter 2 and "d2".
                if (pushMeta != null) {
                    counter = pushMeta.a + 1;
                    storedMessageId = pushMeta.b;
                }

                // The updated PushMeta is saved before the check below, so the count grows even
                // when nothing is reported.
                manager.e.a(identifier, new PushMeta(counter, storedMessageId));
                // conversation.a_4 is dereferenced only when manager.b accepts the conversation;
                // the lookup by identifier may have returned null.
                if (manager.b(conversation) && counter > 0) {
                    manager.a(conversation.a_4, identifier, counter, "push", messageId);
                }
            }
        });
    }

    @Override
    public final void updateNotificationSettings(final Map<String, Object> map) {
        this.runOnSyncQueue(new TaskRunnable() {
            public final void a() {
                SettingsStore settingsStore = HelpshiftSdkImpl.this.settings;

                NotificationSettings.NotificationSettingsBuilder builder = new NotificationSettings.NotificationSettingsBuilder();
                // Each key is taken only when its value has the exact runtime type. An Integer
                // under a Boolean key, or a Long under an icon key, is silently dropped and leaves
                // that builder field null.
                if(map.get("enableInAppNotification") instanceof Boolean) {
                    builder.a = (Boolean) map.get("enableInAppNotification");
                }
                if(map.get("enableDefaultFallbackLanguage") instanceof Boolean) {
                    builder.b = (Boolean) map.get("enableDefaultFallbackLanguage");
                }
                if(map.get("enableInboxPolling") instanceof Boolean) {
                    builder.c = (Boolean) map.get("enableInboxPolling");
                }
                if(map.get("enableNotificationMute") instanceof Boolean) {
                    builder.d = (Boolean) map.get("enableNotificationMute");
                }
                if(map.get("disableHelpshiftBranding") instanceof Boolean) {
                    builder.e = (Boolean) map.get("disableHelpshiftBranding");
                }
                if(map.get("disableErrorLogging") instanceof Boolean) {
                    builder.g = (Boolean) map.get("disableErrorLogging");
                }
                if(map.get("disableAnimations") instanceof Boolean) {
                    builder.f = (Boolean) map.get("disableAnimations");
                }
                if(map.get("notificationIcon") instanceof Integer) {
                    builder.h = (Integer) map.get("notificationIcon");
                }
                if(map.get("largeNotificationIcon") instanceof Integer) {
                    builder.i = (Integer) map.get("largeNotificationIcon");
                }
                if(map.get("notificationSound") instanceof Integer) {
                    builder.j = (Integer) map.get("notificationSound");
                }
                if(map.get("font") instanceof String) {
                    builder.k = (String) map.get("font");
                }
                if(map.get("sdkType") instanceof String) {
                    builder.l = (String) map.get("sdkType");
                }
                if(map.get("pluginVersion") instanceof String) {
                    builder.m = (String) map.get("pluginVersion");
                }
                if(map.get("runtimeVersion") instanceof String) {
                    builder.n = (String) map.get("runtimeVersion");
                }
                // Arguments are passed by position a through n, so the field order here must match
                // the constructor. Note that f holds disableAnimations and g holds
                // disableErrorLogging.
                NotificationSettings settings = new NotificationSettings(builder.a, builder.b, builder.c, builder.d, builder.e, builder.f, builder.g, builder.h, builder.i, builder.j, builder.k, builder.l, builder.m, builder.n);
                // A null field means the key was absent or mistyped, and the stored value is left
                // as it was. Several storage keys differ from the map keys, such as
                // enableInboxPolling stored as inboxPollingEnable and notificationIcon stored as
                // notificationIconId.
                if (settings.a != null) {
                    settingsStore.d.a("enableInAppNotification", settings.a);
                }

                if (settings.c != null) {
                    settingsStore.d.a("inboxPollingEnable", settings.c);
                }

                if (settings.b != null) {
                    settingsStore.d.a("defaultFallbackLanguageEnable", settings.b);
                }

                if (settings.d != null) {
                    settingsStore.d.a("notificationMute", settings.d);
                }

                if (settings.f != null) {
                    settingsStore.d.a("disableAnimations", settings.f);
                }

                if (settings.e != null) {
                    settingsStore.d.a("disableHelpshiftBranding", settings.e);
                }

                if (settings.g != null) {
                    settingsStore.d.a("disableErrorLogging", settings.g);
                }

                if (settings.j != null) {
                    settingsStore.d.a("notificationSoundId", settings.j);
                }

                if (settings.h != null) {
                    settingsStore.d.a("notificationIconId", settings.h);
                }

                if (settings.i != null) {
                    settingsStore.d.a("notificationLargeIconId", settings.i);
                }

                if (settings.l != null) {
                    settingsStore.d.a("sdkType", settings.l);
                }

                if (settings.m != null) {
                    settingsStore.d.a("pluginVersion", settings.m);
                }

                if (settings.n != null) {
                    settingsStore.d.a("runtimeVersion", settings.n);
                }

                // Unlike every other field, fontPath is written unconditionally, so a map without
                // a String "font" stores null over any earlier font.
                settingsStore.d.a("fontPath", settings.k);
            }
        });
    }

    @Override
    public final void startPolling() {
        // The flag is set on the caller's thread right away, while the listener call waits in the
        // sync queue.
        paused = true;
        this.runOnSyncQueue(new TaskRunnable() {
            public final void a() {
                HelpshiftSdkImpl.this.getListener().a();
            }
        });
    }

    @Override
    public final void setLanguage(final String language) {
        this.runOnSyncQueue(new TaskRunnable() {
            public final void a() {
                AccountData accountData = HelpshiftSdkImpl.this.getAccountManager().a();
                accountData.i = language;
                accountData.c.a(accountData.a());
            }
        });
    }


    @Override
    public final void updateContactUsSettings(final Map<String, Object> map) {
        this.runOnSyncQueue(new TaskRunnable() {
            public final void a() {


                SettingsStore settingsStore = HelpshiftSdkImpl.this.settings;


                ContactUsSettings.ContactUsSettingsBuilder builder = new ContactUsSettings.ContactUsSettingsBuilder();
                // The Integer is converted through ContactUsMode.a, and what is stored later is
                // the mode's e field rather than the raw Integer.
                if(map.get("enableContactUs") instanceof Integer) {
                    builder.g = ContactUsSettings.ContactUsMode.a((Integer) map.get("enableContactUs"));
                }
                // The correctly spelled key wins; the misspelled one is read only when the correct
                // key has no Boolean value.
                if(map.get("gotoConversationAfterContactUs") instanceof Boolean) {
                    builder.a = (Boolean) map.get("gotoConversationAfterContactUs");
                } else if(map.get("gotoCoversationAfterContactUs") instanceof Boolean) {
                    builder.a = (Boolean) map.get("gotoCoversationAfterContactUs");
                }

                if(map.get("requireEmail") instanceof Boolean) {
                    builder.b = (Boolean) map.get("requireEmail");
                }

                if(map.get("hideNameAndEmail") instanceof Boolean) {
                    builder.c = (Boolean) map.get("hideNameAndEmail");
                }

                if(map.get("enableFullPrivacy") instanceof Boolean) {
                    builder.d = (Boolean) map.get("enableFullPrivacy");
                }

                if(map.get("showSearchOnNewConversation") instanceof Boolean) {
                    builder.e = (Boolean) map.get("showSearchOnNewConversation");
                }

                if(map.get("showConversationResolutionQuestion") instanceof Boolean) {
                    builder.f = (Boolean) map.get("showConversationResolutionQuestion");
                }

                if(map.get("conversationPrefillText") instanceof String) {
                    String val = (String) map.get("conversationPrefillText");
                    // Text for which StringUtils.a is true is rejected and leaves h null.
                    if(!StringUtils.a(val)) {
                        builder.h = val;
                    }
                }

                if(map.get("showConversationInfoScreen") instanceof Boolean) {
                    builder.i = (Boolean) map.get("showConversationInfoScreen");
                }

                if(map.get("enableTypingIndicator") instanceof Boolean) {
                    builder.j = (Boolean) map.get("enableTypingIndicator");
                }

                ContactUsSettings settings = new ContactUsSettings(builder.a, builder.b, builder.c, builder.d, builder.e, builder.f, builder.g, builder.h, builder.i, builder.j);
                if (settings.d != null) {
                    settingsStore.d.a("fullPrivacy", settings.d);
                }

                if (settings.c != null) {
                    settingsStore.d.a("hideNameAndEmail", settings.c);
                }

                if (settings.b != null) {
                    settingsStore.d.a("requireEmail", settings.b);
                }

                if (settings.e != null) {
                    settingsStore.d.a("showSearchOnNewConversation", settings.e);
                }

                if (settings.a != null) {
                    settingsStore.d.a("gotoConversationAfterContactUs", settings.a);
                }

                if (settings.f != null) {
                    settingsStore.d.a("showConversationResolutionQuestion", settings.f);
                }

                if (settings.g != null) {
                    settingsStore.d.a("enableContactUs", settings.g.e);
                }

                if (settings.i != null) {
                    settingsStore.d.a("showConversationInfoScreen", settings.i);
                }

                if (settings.j != null) {
                    settingsStore.d.a("enableTypingIndicator", settings.j);
                }

                // Written unconditionally, so a missing, mistyped or rejected prefill text stores
                // null over the previous value.
                settingsStore.d.a("conversationPrefillText", settings.h);
            }
        });
    }

    @Override
    public final void stopPolling() {
        // As in startPolling, the flag changes immediately, but the listener call runs later on
        // the sync queue.
        paused = false;
        this.runOnSyncQueue(new TaskRunnable() {
            public final void a() {
                HelpshiftSdkImpl.this.getListener().b();
            }
        });
    }

    @Override
    final public void setPlatformId(final String platformId) {
        this.runOnSyncQueue(new TaskRunnable() {
            public final void a() {
                AccountManager accountManager = HelpshiftSdkImpl.this.getAccountManager();
                // accountManager.b.c receives the id on every call, even when the stored id
                // already matches.
                accountManager.b.c(platformId);

                AccountData accountData = accountManager.a();
                // The account record is rewritten only when k is judged empty or differs from
                // platformId; a change also resets n to false before the record is persisted.
                if (StringUtils.a(accountData.k) || !accountData.k.equals(platformId)) {
                    accountData.k = platformId;
                    accountData.n = false;
                    accountData.c.a(accountData.a());
                }
                // An AccountManagerTask is scheduled on every call, including when the id did not
                // change.
                accountManager.a_4.b(new AccountManagerTask(accountManager));
            }
        });
    }


    @Override
    public final void fetchSdkConfig() {
        this.runOnAsyncQueue(new TaskRunnable() {
            public final void a() {
                SettingsStore settingsStore = HelpshiftSdkImpl.this.settings;
                // The request, client and params all use the same "/config/" path and
                // settingsStore.b; the fetch is made with an empty parameter map.
                ConfigRequest request = new ConfigRequest("/config/", settingsStore.a, settingsStore.b);
                ConfigRequestClient client = new ConfigRequestClient(request, settingsStore.b);
                ConfigRequestParams params = new ConfigRequestParams(client, settingsStore.b, "/config/");
                SdkConfigResponse response = new ConfigFetcher(params).c(new HashMap<>());
                // A response with null b only logs a message. Otherwise b is converted by
                // settingsStore.c.b and the result is passed to settingsStore.a.
                if (response.b == null) {
                    Logger.a("Helpshift_SDKConfigDM", "SDK config data fetched but nothing to update.", null, null);
                } else {
                    Logger.a("Helpshift_SDKConfigDM", "SDK config data updated successfully", null, null);
                    settingsStore.a(settingsStore.c.b(response.b));
                }
            }
        });
    }

    @Override
    public final void flushEvents() {
        this.runOnAsyncQueue(new TaskRunnable() {
            public final void a() {
                // Guarded against a null event manager, unlike recordAppStart.
                if (HelpshiftSdkImpl.this.eventManager != null) {
                    EventManager eventManager = HelpshiftSdkImpl.this.eventManager;
                    AccountData accountData = HelpshiftSdkImpl.this.getAccountManager().a();
                    // The event list is read before eventManager.a() runs, and that earlier list
                    // is the one sent with the account data.
                    List<AnalyticsEvent> events = eventManager.c();
                    eventManager.a();
                    eventManager.a(events, accountData);
                }
            }
        });
    }

    @Override
    public final EventManager getEventManager() {
        return this.eventManager;
    }

    @Override
    public final void recordAppStart() {
        this.runOnAsyncQueue(new TaskRunnable() {
            public final void a() {
                EventManager eventManager = HelpshiftSdkImpl.this.eventManager;
                AccountData accountData = HelpshiftSdkImpl.this.getAccountManager().a();
                // The time is in seconds with a fractional part before formatting; for example,
                // 1,700,000,000,500 ms becomes 1700000000.5.
                String timestamp = EventManager.a_4.format(System.currentTimeMillis() / 1000.0D);
                String id = UUID.randomUUID().toString();
                // Each app start is sent at once as a single-element list with a fresh random UUID
                // as its id; the third constructor argument is null.
                eventManager.a(Collections.singletonList(new AnalyticsEvent(id, EventType.APP_START, null, timestamp)), accountData);
            }
        });
    }

    @Override
    public final SdkListener getListener() {
        // Reads the factory field directly without queueing, so a listener set through setListener
        // appears here only after that queued task has run.
        return this.dependencies.a;
    }

    @Override
    public final void initSdkModules() {
        // The order matters: storage comes from dependencies.f() first, then the account manager,
        // then the session, which needs the account manager. The four module types are added to
        // registry.a_4 before registry.a() is called.
        this.dependencies.a(new TaskRunnable() {
            public final void a() {
                HelpshiftSdkImpl.this.dependencies.f();
                HelpshiftSdkImpl.this.getAccountManager();
                HelpshiftSdkImpl.this.getSessionManager().a();
                ModuleRegistry registry = HelpshiftSdkImpl.this.dependencies.i();
                registry.a_4.add(ModuleRegistry.ModuleType.ACCOUNT);
                registry.a_4.add(ModuleRegistry.ModuleType.CONVERSATION);
                registry.a_4.add(ModuleRegistry.ModuleType.FAQ);
                registry.a_4.add(ModuleRegistry.ModuleType.ANALYTICS);
                registry.a();
            }
        });
    }

    @Override
    public final AccountManager getAccountManager() {
        // Double-checked locking: the unsynchronized read avoids taking the lock after creation,
        // and the second check inside the lock stops two threads from both creating a manager.
        if (this.accountManager == null) {
            synchronized(this) {
                if (this.accountManager == null) {
                    this.accountManager = new AccountManager(this.context, this.dependencies);
                }
            }
        }

        return this.accountManager;
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    @Override
    public final SettingsStore getSettings() {
        return this.settings;
    }

    @Override
    public final InboxState getInboxState() {
        // Runs synchronously on the caller's thread and may build both managers on first use.
        return this.getSessionManager().a().i;
    }

    @Override
    public final int getUnreadCount() {
        // A direct synchronous read, unlike fetchUnreadCount, which works through a submitted task
        // and reports -1 or 0 in its special cases.
        return this.getSessionManager().a().e();
    }

    @Override
    public final void clearData() {
        // Runs on the caller's thread, not through either task queue.
        this.dependencies.g().b();
    }

    @Override
    public final ConversationManager getConversationManager() {
        return this.getSessionManager().a();
    }

    @Override
    public final Storage getStorage() {
        // The same dependencies.f() call that initSdkModules makes first.
        return this.dependencies.f();
    }

    @Override
    public final NetworkClient getNetworkClient() {
        return this.dependencies.h();
    }

    ConversationSession getSessionManager() {
        if (this.sessionManager == null) {
            // Locks on the same monitor as getAccountManager. Calling getAccountManager while this
            // lock is held is reentrant on that monitor, so it cannot deadlock against itself.
            synchronized(this) {
                if (this.sessionManager == null) {
                    this.sessionManager = new ConversationSession(this.context, this.dependencies, this.getAccountManager());
                }
            }
        }

        return this.sessionManager;
    }
}

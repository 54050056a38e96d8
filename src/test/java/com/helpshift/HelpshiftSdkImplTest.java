package com.helpshift;

import backend.BackendServer;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.i.InboxState;
import com.helpshift.i.b.PushMeta;
import com.helpshift.i.f.IssueFlowConfig;
import com.helpshift.j.SdkListener;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;

public class HelpshiftSdkImplTest {
    static String url;

    static HelpshiftSdkImpl sdk(boolean online, File dataDirectory) throws Exception {
        if (url == null) {
            url = "http://127.0.0.1:" + BackendServer.start(0).getAddress().getPort();
        }
        File directory = dataDirectory == null ? Files.createTempDirectory("sdk").toFile() : dataDirectory;
        return new HelpshiftSdkImpl(new PlatformContext("key", online ? url : "http://127.0.0.1:1", directory));
    }

    static <T> T drain(HelpshiftSdkImpl sdk, T value) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        sdk.dependencies.b(latch::countDown);
        latch.await();
        return value;
    }

    static Integer unread(HelpshiftSdkImpl sdk) throws Exception {
        Integer[] count = new Integer[1];
        sdk.fetchUnreadCount(value -> count[0] = value);
        return drain(sdk, count)[0];
    }

    @Test
    public void accountOutlastsClearDataButSettingsStay() throws Exception {
        var sdk = sdk(true, null);
        sdk.initSdkModules();
        assertEquals("[ACCOUNT, CONVERSATION, FAQ, ANALYTICS]", sdk.dependencies.i().a_4.toString());
        sdk.setLanguage("fr");
        sdk.setPlatformId("token-1");
        assertNotNull(drain(sdk, sdk.getAccountManager().a()).f);
        var offline = sdk(false, sdk.dependencies.j.c);
        assertEquals("fr", offline.getAccountManager().a().i);
        offline.setPlatformId("token-1");
        assertTrue(offline.getAccountManager().a().n);
        offline.setPlatformId("token-2");
        assertFalse(offline.getAccountManager().a().n);
        offline.updateNotificationSettings(Map.of("notificationIcon", 7, "font", 3));
        offline.updateContactUsSettings(Map.of("enableContactUs", 2, "conversationPrefillText", " "));
        offline.clearData();
        var reloaded = sdk(true, sdk.dependencies.j.c);
        assertNull(reloaded.getAccountManager().a().i);
        var settings = reloaded.getStorage();
        assertEquals("token-2 7 2", settings.a("pushToken") + " " + settings.a("notificationIconId") + " " + settings.a("enableContactUs"));
        assertNull(settings.a("fontPath"));
        assertNull(settings.a("conversationPrefillText"));
    }

    @Test
    public void configAndEventsReachBackend() throws Exception {
        var offline = sdk(false, null);
        offline.recordAppStart();
        String pendingId = drain(offline, offline.getEventManager()).c().get(0).a;
        var sdk = sdk(true, offline.dependencies.j.c);
        sdk.setUserId("user-2");
        sdk.recordAppStart();
        sdk.flushEvents();
        for (int limit = 1; limit < 3; limit++) {
            sdk.getNetworkClient().a("PUT", "/config/", Map.of(), "{\"limit\":" + limit + "}");
            sdk.fetchSdkConfig();
            assertEquals(limit, (int) drain(sdk, sdk.getStorage()).a("limit"));
            sdk.getStorage().a("limit", 5);
            sdk.fetchSdkConfig();
            assertEquals(5, (int) drain(sdk, sdk.getStorage()).a("limit"));
        }
        assertTrue(sdk.getEventManager().c().isEmpty());
        var events = new JSONArray(sdk.getNetworkClient().a("GET", "/events/", Map.of(), null).b);
        var started = events.getJSONObject(events.length() - 2);
        assertEquals("APP_START user-2", started.get("type") + " " + started.get("uid"));
        assertTrue(started.getString("ts").matches("\\d+\\.\\d{3}"));
        assertEquals(pendingId, events.getJSONObject(events.length() - 1).get("id"));
    }

    @Test
    public void issuesRepliesAndPushEvents() throws Exception {
        var sdk = sdk(true, null);
        assertEquals(-1, (int) unread(sdk));
        var flow = sdk.createIssueFlow(new IssueFlowConfig("Ann", null));
        assertThrows(IllegalArgumentException.class, () -> flow.a(" "));
        var conversation = flow.a("It crashes");
        assertSame(conversation, sdk.getActiveConversation());
        sdk.getNetworkClient().a("POST", "/conversations/" + conversation.b + "/messages/", Map.of(), "{\"author\":\"agent\",\"body\":\"Hi\"}");
        assertEquals(1, (int) unread(sdk));
        assertEquals(InboxState.SYNCED, sdk.getInboxState());
        sdk.loadConversation(1L).a("Thanks");
        assertEquals(0, sdk.getUnreadCount());
        assertEquals("Thanks", sdk(true, sdk.dependencies.j.c).loadConversation(1L).a.c.get(2)[1]);
        assertNull(sdk.loadConversation(9L).a);
        sdk.updateContactUsSettings(Map.of("requireEmail", true));
        assertThrows(IllegalArgumentException.class, () -> flow.a("It crashes"));
        sdk.recordPushEvent(conversation.b, "m1");
        sdk.recordPushEvent(conversation.b, "m2");
        sdk.recordPushEvent("unknown", "");
        PushMeta pushMeta = sdk.dependencies.g().a(conversation.b);
        assertEquals("2 m1", pushMeta.a + " " + pushMeta.b);
        assertTrue(sdk.dependencies.g().<PushMeta>a("unknown").b.matches("\\d+\\.\\d{3}"));
        assertTrue(sdk.getConversationManager().b(conversation));
        sdk.updateNotificationSettings(Map.of("enableNotificationMute", true));
        assertFalse(sdk.getConversationManager().b(conversation));
    }

    @Test(timeout = 9000)
    public void failuresHoldUpNothing() throws Exception {
        var sdk = sdk(false, null);
        sdk.getAccountManager().a().f = "profile-1";
        assertNull(unread(sdk));
        assertEquals(InboxState.FAILED, sdk.getInboxState());
        sdk.startPolling();
        sdk.setListener(new SdkListener() {
            public void a() {
                sdk.setUserId("user-3");
            }

            public void b() {
                sdk.setLanguage("de");
            }
        });
        sdk.startPolling();
        sdk.stopPolling();
        var accountData = drain(sdk, sdk.getAccountManager().a());
        assertEquals("user-3 de", accountData.h + " " + accountData.i);
    }
}

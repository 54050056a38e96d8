package com.helpshift;

import backend.BackendServer;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.i.InboxState;
import com.helpshift.i.b.PushMeta;
import com.helpshift.i.f.IssueFlowConfig;
import com.helpshift.j.SdkListener;

import org.json.JSONArray;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;

public class HelpshiftSdkImplTest {
    static final String OFFLINE = "http://127.0.0.1:1";
    static String url;

    static HelpshiftSdkImpl sdk(String domain, File dataDirectory) throws Exception {
        if (url == null) {
            url = "http://127.0.0.1:" + BackendServer.start(0).getAddress().getPort();
        }
        return new HelpshiftSdkImpl(new PlatformContext("key", domain == null ? url : domain, dataDirectory));
    }

    static HelpshiftSdkImpl sdk(String domain) throws Exception {
        return sdk(domain, Files.createTempDirectory("sdk").toFile());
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

    static String send(HelpshiftSdkImpl sdk, String method, String path, String body) {
        return sdk.getNetworkClient().a(method, path, Map.of(), body).b;
    }

    @Test
    public void accountAndSettingsOutlastClearData() throws Exception {
        var sdk = sdk(null);
        sdk.initSdkModules();
        assertEquals("[ACCOUNT, CONVERSATION, FAQ, ANALYTICS]", sdk.dependencies.i().a_4.toString());
        sdk.setUserId("user-1");
        sdk.setLanguage("fr");
        sdk.updateNotificationSettings(Map.of("notificationIcon", 7, "font", 3));
        sdk.updateContactUsSettings(Map.of("enableContactUs", 2, "conversationPrefillText", " "));
        assertEquals("fr", sdk(null, sdk.dependencies.j.c).getAccountManager().a().i);
        sdk.clearData();
        var reloaded = sdk(null, sdk.dependencies.j.c);
        assertNull(reloaded.getAccountManager().a().h);
        var settings = reloaded.getStorage();
        assertEquals(7, (int) settings.a("notificationIconId"));
        assertEquals(2, (int) settings.a("enableContactUs"));
        assertNull(settings.a("fontPath"));
        assertNull(settings.a("conversationPrefillText"));
    }

    @Test
    public void configAndEventsReachBackend() throws Exception {
        var offline = sdk(OFFLINE);
        offline.recordAppStart();
        String pendingId = drain(offline, offline.getEventManager()).c().get(0).a;
        var sdk = sdk(null, offline.dependencies.j.c);
        sdk.setUserId("user-2");
        sdk.recordAppStart();
        sdk.flushEvents();
        for (int limit = 1; limit < 3; limit++) {
            send(sdk, "PUT", "/config/", "{\"limit\":" + limit + "}");
            sdk.fetchSdkConfig();
            assertEquals(limit, (int) drain(sdk, sdk.getStorage()).a("limit"));
            sdk.getStorage().a("limit", 5);
            sdk.fetchSdkConfig();
            assertEquals(5, (int) drain(sdk, sdk.getStorage()).a("limit"));
        }
        assertTrue(sdk.getEventManager().c().isEmpty());
        var events = new JSONArray(send(sdk, "GET", "/events/", null));
        var started = events.getJSONObject(events.length() - 2);
        assertEquals("APP_START user-2", started.get("type") + " " + started.get("uid"));
        assertTrue(started.getString("ts").matches("\\d+\\.\\d{3}"));
        assertEquals(pendingId, events.getJSONObject(events.length() - 1).get("id"));
    }

    @Test
    public void setPlatformIdRegistersAccount() throws Exception {
        var sdk = sdk(null);
        sdk.setPlatformId("token-1");
        var accountData = drain(sdk, sdk.getAccountManager().a());
        assertTrue(accountData.n && accountData.f != null);
        assertEquals("token-1", sdk.getStorage().a("pushToken"));
        var offline = sdk(OFFLINE, sdk.dependencies.j.c);
        offline.setPlatformId("token-1");
        assertTrue(offline.getAccountManager().a().n);
        offline.setPlatformId("token-2");
        assertFalse(offline.getAccountManager().a().n);
    }

    @Test
    public void issuesRepliesAndPushEvents() throws Exception {
        var sdk = sdk(null);
        assertEquals(-1, (int) unread(sdk));
        var conversation = sdk.createIssueFlow(new IssueFlowConfig("Ann", null)).a("It crashes");
        assertSame(conversation, sdk.getActiveConversation());
        send(sdk, "POST", "/conversations/" + conversation.b + "/messages/", "{\"author\":\"agent\",\"body\":\"Hi\"}");
        assertEquals(1, (int) unread(sdk));
        assertEquals(InboxState.SYNCED, sdk.getInboxState());
        sdk.loadConversation(1L).a("Thanks");
        assertEquals(0, sdk.getUnreadCount());
        assertEquals("Thanks", sdk(null, sdk.dependencies.j.c).loadConversation(1L).a.c.get(2)[1]);
        assertNull(sdk.loadConversation(9L).a);
        var log = new ByteArrayOutputStream();
        var stderr = System.err;
        System.setErr(new PrintStream(log, true));
        sdk.recordPushEvent(conversation.b, "m1");
        sdk.recordPushEvent(conversation.b, "m2");
        sdk.recordPushEvent("unknown", "");
        sdk.updateNotificationSettings(Map.of("enableNotificationMute", true));
        sdk.recordPushEvent(conversation.b, "m3");
        System.setErr(stderr);
        PushMeta pushMeta = sdk.dependencies.g().a(conversation.b);
        assertEquals(3, pushMeta.a);
        assertEquals("m1", pushMeta.b);
        assertTrue(sdk.dependencies.g().<PushMeta>a("unknown").b.matches("\\d+\\.\\d{3}"));
        assertTrue(log.toString().contains("[count=2, conversation=1, origin=push, messageId=m2]"));
        assertEquals(3, log.toString().split("Notification").length);
    }

    @Test(timeout = 9000)
    public void failuresHoldUpNothing() throws Exception {
        var sdk = sdk(OFFLINE);
        var flow = sdk.createIssueFlow(new IssueFlowConfig("Ann", null));
        assertThrows(IllegalArgumentException.class, () -> flow.a(" "));
        sdk.updateContactUsSettings(Map.of("requireEmail", true));
        assertThrows(IllegalArgumentException.class, () -> flow.a("It crashes"));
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

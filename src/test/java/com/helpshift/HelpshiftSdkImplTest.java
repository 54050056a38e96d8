/*
 * Tests HelpshiftSdkImpl end to end against the in-memory back end, checking what outlives
 * clearData, how config and events reach the server, how issues, replies, unread counts and push
 * events behave, and that failures while offline block nothing. The helpers build instances that
 * can share one storage directory, so a later instance reads what an earlier one saved. They wait
 * on the SDK's queue through drain and turn the callback of fetchUnreadCount into a blocking call.
 */
package com.helpshift;

import backend.BackendServer;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.i.InboxState;
import com.helpshift.i.b.PushMeta;
import com.helpshift.i.f.IssueFlowConfig;
import com.helpshift.j.SdkListener;

import org.json.JSONArray;
import org.junit.Test;

import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.*;

public class HelpshiftSdkImplTest {
    /**
     * Set once, so every test in the run talks to one server and shares its static config, events
     * and conversations.
     */
    static String url;

    /**
     * An offline instance points at port 1, where no server of these tests listens. Passing
     * sameDirectoryAs reuses that instance's directory.
     */
    static HelpshiftSdkImpl sdk(boolean online, HelpshiftSdkImpl sameDirectoryAs) throws Exception {
        if (url == null) {
            // Port 0 lets the system choose a free port.
            url = "http://127.0.0.1:" + BackendServer.start(0).getAddress().getPort();
        }
        var directory = sameDirectoryAs == null ? Files.createTempDirectory("sdk").toFile() : sameDirectoryAs.dependencies.j.c;
        return new HelpshiftSdkImpl(new PlatformContext("key", online ? url : "http://127.0.0.1:1", directory));
    }

    /**
     * Returns value only after the task handed to dependencies.b has run; the tests rely on that
     * task running after work queued earlier.
     */
    static <T> T drain(HelpshiftSdkImpl sdk, T value) throws Exception {
        var done = new CompletableFuture<T>();
        sdk.dependencies.b(() -> done.complete(value));
        return done.get();
    }

    static Integer unread(HelpshiftSdkImpl sdk) throws Exception {
        var count = new CompletableFuture<Integer>();
        sdk.fetchUnreadCount(count::complete);
        return count.get();
    }

    @Test
    public void accountOutlastsClearDataButSettingsStay() throws Exception {
        var sdk = sdk(true, null);
        sdk.initSdkModules();
        assertEquals(4, sdk.dependencies.i().a_4.size());
        sdk.setLanguage("fr");
        sdk.setPlatformId("token-1");
        // Waits until the language and token are stored before a second instance reads the same
        // directory.
        drain(sdk, null);
        var offline = sdk(false, sdk);
        var accountData = offline.getAccountManager().a();
        assertEquals("fr true", accountData.i + " " + accountData.n);
        offline.updateNotificationSettings(Map.of("notificationIcon", 7));
        offline.updateContactUsSettings(Map.of("enableContactUs", 2));
        // Afterwards the language is gone, but the push token and the icon and contact-us values
        // set offline are still read back, the icon under the key notificationIconId.
        offline.clearData();
        var reloaded = sdk(true, sdk);
        assertNull(reloaded.getAccountManager().a().i);
        var settings = reloaded.getStorage();
        assertEquals("token-1 7 2", settings.a("pushToken") + " " + settings.a("notificationIconId") + " " + settings.a("enableContactUs"));
    }

    @Test
    public void configAndEventsReachBackend() throws Exception {
        var offline = sdk(false, null);
        offline.recordAppStart();
        // Recorded offline, the event stays pending; its id is checked later on the server.
        String pendingId = drain(offline, offline.getEventManager()).c().get(0).a;
        var sdk = sdk(true, offline);
        sdk.setUserId("user-2");
        sdk.flushEvents();
        sdk.getNetworkClient().a("PUT", "/config/", Map.of(), "{\"limit\":1}");
        sdk.fetchSdkConfig();
        assertEquals(1, (int) drain(sdk, sdk.getStorage()).a("limit"));
        // The local limit of 5 must survive the next fetch, because the server's config is
        // unchanged and the stub answers 304 to a matching ETag.
        sdk.getStorage().a("limit", 5);
        sdk.fetchSdkConfig();
        assertEquals(5, (int) drain(sdk, sdk.getStorage()).a("limit"));
        assertTrue(sdk.getEventManager().c().isEmpty());
        var events = new JSONArray(sdk.getNetworkClient().a("GET", "/events/", Map.of(), null).b);
        // The last event on the server is the one flushed here, now carrying the user id set after
        // it was recorded.
        var flushed = events.getJSONObject(events.length() - 1);
        assertEquals(pendingId + " APP_START user-2", flushed.get("id") + " " + flushed.get("type") + " " + flushed.get("uid"));
    }

    @Test
    public void issuesRepliesAndPushEvents() throws Exception {
        var sdk = sdk(true, null);
        // Gives -1 before any conversation exists.
        assertEquals(-1, (int) unread(sdk));
        var flow = sdk.createIssueFlow(new IssueFlowConfig("Ann", null));
        assertThrows(IllegalArgumentException.class, () -> flow.a(" "));
        var conversation = flow.a("It crashes");
        assertSame(conversation, sdk.getActiveConversation());
        // An agent message posted straight to the server makes one unread message.
        sdk.getNetworkClient().a("POST", "/conversations/" + conversation.b + "/messages/", Map.of(), "{\"author\":\"agent\",\"body\":\"Hi\"}");
        assertEquals(1, (int) unread(sdk));
        sdk.loadConversation(1L).a("Thanks");
        assertEquals(0, sdk.getUnreadCount());
        // A fresh instance on the same directory holds three messages: "It crashes", "Hi" and then
        // "Thanks", with the body at index 1.
        assertEquals("Thanks", sdk(true, sdk).loadConversation(1L).a.c.get(2)[1]);
        assertNull(sdk.loadConversation(9L).a);
        sdk.updateContactUsSettings(Map.of("requireEmail", true));
        // Once an email is required, the same text is rejected, since the flow was built with null
        // as its second value.
        assertThrows(IllegalArgumentException.class, () -> flow.a("It crashes"));
        sdk.recordPushEvent(conversation.b, "");
        sdk.recordPushEvent(conversation.b, "m2");
        PushMeta pushMeta = sdk.dependencies.g().a(conversation.b);
        // An empty id and "m2" both count, giving 2, followed by a number with three decimals.
        assertTrue((pushMeta.a + " " + pushMeta.b).matches("2 \\d+\\.\\d{3}"));
        assertTrue(sdk.getConversationManager().b(conversation));
        sdk.updateNotificationSettings(Map.of("enableNotificationMute", true));
        // Turning on mute changes the result for the same conversation from true to false.
        assertFalse(sdk.getConversationManager().b(conversation));
    }

    @Test(timeout = 9000)
    public void failuresHoldUpNothing() throws Exception {
        var sdk = sdk(false, null);
        sdk.getAccountManager().a().f = "profile-1";
        // Offline, the count comes back null and the inbox state becomes FAILED.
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
        // Polling is started both before and after the listener is set. The test expects both
        // callbacks to have run by the time drain returns, giving user-3 and de.
        sdk.startPolling();
        sdk.stopPolling();
        var accountData = drain(sdk, sdk.getAccountManager().a());
        assertEquals("user-3 de", accountData.h + " " + accountData.i);
    }
}

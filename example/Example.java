/*
 * Starts the SDK with an API key, a domain from the first argument and a data directory from the
 * second, then sets a user, records app start and fetches config. It files one issue using the
 * third argument as the description, printing the local and server ids or the refusal, then waits
 * for the unread count and prints it.
 */
import com.helpshift.HelpshiftSdkImpl;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.i.f.IssueFlowConfig;

import java.io.File;
import java.util.concurrent.CompletableFuture;

public class Example {
    public static void main(String[] args) throws Exception {
        var sdk = new HelpshiftSdkImpl(new PlatformContext("example-key", args[0], new File(args[1])));
        sdk.initSdkModules();
        sdk.setUserId("example-user");
        sdk.recordAppStart();
        sdk.fetchSdkConfig();
        try {
            // a(...) throws IllegalArgumentException for a blank description, or when settings
            // require an email and none is given.
            var conversation = sdk.createIssueFlow(new IssueFlowConfig("Ann", "ann@example.com")).a(args[2]);
            System.out.println("Filed: local id " + conversation.a_4 + ", server id " + conversation.b);
        } catch (IllegalArgumentException e) {
            System.out.println("Refused: " + e.getMessage());
        }
        // The future turns the callback into a blocking get().
        var count = new CompletableFuture<Integer>();
        sdk.fetchUnreadCount(count::complete);
        System.out.println("Unread: " + count.get());
    }
}

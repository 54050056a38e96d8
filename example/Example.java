import com.helpshift.HelpshiftSdkImpl;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.i.a.Conversation;
import com.helpshift.i.f.IssueFlowConfig;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class Example {
    public static void main(String[] args) throws InterruptedException {
        HelpshiftSdkImpl sdk = new HelpshiftSdkImpl(new PlatformContext("example-api-key", args[0], new File(args[1])));
        sdk.initSdkModules();
        sdk.setUserId("example-user");
        sdk.recordAppStart();
        sdk.fetchSdkConfig();
        try {
            Conversation conversation = sdk.createIssueFlow(new IssueFlowConfig("Example User", "user@example.com")).a(args[2]);
            System.out.println("Issue filed: local id " + conversation.a_4 + ", server id " + conversation.b);
        } catch (IllegalArgumentException e) {
            System.out.println("Issue refused: " + e.getMessage());
        }
        CountDownLatch done = new CountDownLatch(1);
        sdk.fetchUnreadCount(count -> {
            System.out.println("Unread count: " + count);
            done.countDown();
        });
        done.await();
    }
}

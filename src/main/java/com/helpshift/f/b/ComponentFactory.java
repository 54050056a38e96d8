/*
 * Builds and holds the SDK's shared components from one PlatformContext: two file-backed stores in
 * the data directory, the network client, device info, the settings store, the event manager, the
 * module registry and two task queues. Other classes receive this factory and take what they need
 * through its getters. a(task) runs work on the waiting queue and blocks the caller until it ends.
 * b(task) queues work on the other queue and returns at once.
 */
package com.helpshift.f.b;

import com.helpshift.b.a.EventManager;
import com.helpshift.f.ModuleRegistry;
import com.helpshift.f.d.PlatformContext;
import com.helpshift.g.a.SettingsStore;
import com.helpshift.j.SdkListener;
import com.helpshift.o.Storage;
import com.helpshift.q.a.NetworkClient;
import com.helpshift.s.DeviceInfo;

import java.io.File;

public class ComponentFactory {
    /**
     * Public and not set by the constructor, so it stays null until something assigns it.
     */
    public SdkListener a;
    public final PlatformContext j;
    /**
     * Waiting queue: a caller of a(task) blocks until the task finishes.
     */
    private final TaskQueue k = new TaskQueue(true);
    /**
     * Non-waiting queue, used by b(task) and so by ListenerWrapper.
     */
    private final TaskQueue l = new TaskQueue(false);
    private final Storage m;
    private final Storage n;
    private final NetworkClient o;
    private final DeviceInfo p;
    private final SettingsStore q;
    private final EventManager r;
    private final ModuleRegistry s = new ModuleRegistry();

    public ComponentFactory(PlatformContext context) {
        this.j = context;
        // Creates the directory first, so later writes to the settings and data files can open
        // them.
        context.c.mkdirs();
        // 'settings' holds config values, etags and the push token; 'data' holds the account,
        // conversations and pending events.
        this.m = new Storage(new File(context.c, "settings"));
        this.n = new Storage(new File(context.c, "data"));
        this.o = new NetworkClient(context);
        this.p = new DeviceInfo(this.m);
        // Must come after the Storage fields, because SettingsStore's constructor calls f() on
        // this factory.
        this.q = new SettingsStore(context, this);
        this.r = new EventManager(this);
    }

    public TaskQueue a() {
        return this.k;
    }

    public TaskQueue b() {
        return this.l;
    }

    public SettingsStore c() {
        return this.q;
    }

    public EventManager d() {
        return this.r;
    }

    public DeviceInfo e() {
        return this.p;
    }

    public Storage f() {
        return this.m;
    }

    public Storage g() {
        return this.n;
    }

    public NetworkClient h() {
        return this.o;
    }

    public ModuleRegistry i() {
        return this.s;
    }

    public void a(TaskRunnable task) {
        this.k.a(task).a();
    }

    public void b(TaskRunnable task) {
        this.l.a(task).a();
    }
}

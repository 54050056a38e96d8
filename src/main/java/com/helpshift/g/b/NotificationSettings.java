/*
 * Immutable notification and display options held in boxed types, so null can mark an option that
 * was not given. The nested builder repeats every field with the same letter and type.
 */
package com.helpshift.g.b;

public class NotificationSettings {
    public final Boolean a;
    public final Boolean b;
    public final Boolean c;
    public final Boolean d;
    public final Boolean e;
    public final Boolean f;
    public final Boolean g;
    public final Integer h;
    public final Integer i;
    public final Integer j;
    public final String k;
    public final String l;
    public final String m;
    public final String n;

    /**
     * Parameters map in order onto fields a through n: seven flags, then three Integer values,
     * then four strings.
     */
    public NotificationSettings(Boolean enableInAppNotification, Boolean enableDefaultFallbackLanguage, Boolean enableInboxPolling,
            Boolean enableNotificationMute, Boolean disableBranding, Boolean disableAnimations, Boolean disableErrorLogging,
            Integer notificationIcon, Integer largeNotificationIcon, Integer notificationSound, String font, String sdkType,
            String pluginVersion, String runtimeVersion) {
        this.a = enableInAppNotification;
        this.b = enableDefaultFallbackLanguage;
        this.c = enableInboxPolling;
        this.d = enableNotificationMute;
        this.e = disableBranding;
        this.f = disableAnimations;
        this.g = disableErrorLogging;
        this.h = notificationIcon;
        this.i = largeNotificationIcon;
        this.j = notificationSound;
        this.k = font;
        this.l = sdkType;
        this.m = pluginVersion;
        this.n = runtimeVersion;
    }

    /**
     * Mutable counterpart holding the same fourteen fields.
     */
    public static class NotificationSettingsBuilder {
        public Boolean a;
        public Boolean b;
        public Boolean c;
        public Boolean d;
        public Boolean e;
        public Boolean f;
        public Boolean g;
        public Integer h;
        public Integer i;
        public Integer j;
        public String k;
        public String l;
        public String m;
        public String n;
    }
}

/*
 * Immutable contact-us options held in boxed types, so null can stand for an option that was not
 * given. The nested builder has the same fields under the same letters. ContactUsMode maps integer
 * codes to modes.
 */
package com.helpshift.g.b;

public class ContactUsSettings {
    public final Boolean a;
    public final Boolean b;
    public final Boolean c;
    public final Boolean d;
    public final Boolean e;
    public final Boolean f;
    public final ContactUsMode g;
    public final String h;
    public final Boolean i;
    public final Boolean j;

    /**
     * Parameters map in order onto fields a through j.
     */
    public ContactUsSettings(Boolean gotoConversationAfterContactUs, Boolean requireEmail, Boolean hideNameAndEmail,
            Boolean enableFullPrivacy, Boolean showSearchOnNewConversation, Boolean showConversationResolutionQuestion,
            ContactUsMode enableContactUs, String conversationPrefillText, Boolean showConversationInfoScreen,
            Boolean enableTypingIndicator) {
        this.a = gotoConversationAfterContactUs;
        this.b = requireEmail;
        this.c = hideNameAndEmail;
        this.d = enableFullPrivacy;
        this.e = showSearchOnNewConversation;
        this.f = showConversationResolutionQuestion;
        this.g = enableContactUs;
        this.h = conversationPrefillText;
        this.i = showConversationInfoScreen;
        this.j = enableTypingIndicator;
    }

    /**
     * Mutable counterpart whose fields match the outer class letter for letter and type for type.
     */
    public static class ContactUsSettingsBuilder {
        public Boolean a;
        public Boolean b;
        public Boolean c;
        public Boolean d;
        public Boolean e;
        public Boolean f;
        public ContactUsMode g;
        public String h;
        public Boolean i;
        public Boolean j;
    }

    public enum ContactUsMode {
        ALWAYS(0), NEVER(1), AFTER_VIEWING_FAQS(2);

        /**
         * Integer code of the mode: 0, 1 or 2.
         */
        public final int e;

        ContactUsMode(int value) {
            this.e = value;
        }

        /**
         * Linear search by code: 2 gives AFTER_VIEWING_FAQS, and a code with no mode, such as 5,
         * gives null.
         */
        public static ContactUsMode a(Integer value) {
            for (ContactUsMode mode : values()) {
                if (mode.e == value) {
                    return mode;
                }
            }
            return null;
        }
    }
}

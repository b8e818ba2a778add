/*
 * Stand-in for the RongCloud IM library (not served by any registry): the conversation types the
 * app uses. Each constant's name is its URI path segment upper-cased, and getName() returns that
 * path segment.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"),
        GROUP("group"),
        CUSTOMER_SERVICE("customer_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}

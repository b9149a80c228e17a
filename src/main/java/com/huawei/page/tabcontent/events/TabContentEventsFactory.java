package com.huawei.page.tabcontent.events;

/**
 * Picks the TabContentEvents for an interaction type.
 */
public final class TabContentEventsFactory {
    private TabContentEventsFactory() {
    }

    /**
     * Create the events of an interaction type.
     *
     * @param interactionType interaction type, "messagechannel"
     * @return the events, or null for an unknown type
     */
    public static TabContentEvents createEvents(String interactionType) {
        if (TabContentEvents.InteractionType.MESSAGE_CHANNEL.equals(interactionType)) {
            return new TabContentMCEvents();
        }
        return null;
    }
}

package com.huawei.page.tabs.events;

/**
 * Picks the TabsEvents for an interaction type.
 */
public final class TabsEventsFactory {
    private TabsEventsFactory() {
    }

    /**
     * Create the events of an interaction type.
     *
     * @param interactionType interaction type, "messagechannel"
     * @return the events, or null for an unknown type
     */
    public static TabsEvents createEvents(String interactionType) {
        if (TabsEvents.InteractionType.MESSAGE_CHANNEL.equals(interactionType)) {
            return new TabsMCEvents();
        }
        return null;
    }
}

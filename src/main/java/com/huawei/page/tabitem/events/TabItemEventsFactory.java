package com.huawei.page.tabitem.events;

/**
 * Picks the TabItemEvents for an interaction type.
 */
public final class TabItemEventsFactory {
    private TabItemEventsFactory() {
    }

    /**
     * Create the events of an interaction type.
     *
     * @param interactionType interaction type, "messagechannel"
     * @return the events, or null for an unknown type
     */
    public static TabItemEvents createEvents(String interactionType) {
        if (TabItemEvents.InteractionType.MESSAGE_CHANNEL.equals(interactionType)) {
            return new TabItemMCEvents();
        }
        return null;
    }
}

/*
 * Message-channel implementation of the tab events: all traffic goes through the queue's
 * "MessageChannel" topic. The connect handshakes send a connected notification to each cell with
 * the Tabs node as "fromTarget", and the setup continues only when the cell answers successfully.
 * Two subscriptions on the Tabs node translate child messages: a tab selected on the item switches
 * the content page and resets its scroll state, and content scrolling is mirrored to the item.
 * When content scrolling goes idle, the item is told to select the page last recorded by
 * pageselected. currentPosition is the state shared between these handlers.
 */
package com.huawei.page.tabs.events;

import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.jmessage.api.MessageChannelPayload;
import com.huawei.jmessage.sources.MessageChannelSource;

public class TabsMCEvents extends TabsEvents {

    /**
     * Last page reported by "tabcontent.pageselected.action". It starts at 0, so an idle scroll
     * state before any selection reselects tab 0.
     */
    private int currentPosition;

    @Override
    protected void connectTabItem(Callback callback) {
        FLMap data = Jsons.newJson();
        data.put("fromTarget", tabs);

        MessageChannelPayload payload =
                new MessageChannelPayload.Builder("notify.tabitem.connected.action")
                        .args(data)
                        .success(result -> {
                            // The chain continues only on success. No failure handler is set, so a
                            // failed handshake stops the setup here.
                            callback.onConnected();
                            return null;
                        })
                        .build();

        eventQueue.publish("MessageChannel",
                payload, tabItemCell);
    }

    @Override
    protected void connectTabContent(Callback callback) {
        FLMap data = Jsons.newJson();
        data.put("fromTarget", tabs);

        MessageChannelPayload payload =
                new MessageChannelPayload.Builder("notify.tabcontent.connected.action")
                        .args(data)
                        .success(result -> {
                            callback.onConnected();
                            return null;
                        })
                        .build();

        eventQueue.publish("MessageChannel",
                payload, tabContentCell);
    }

    @Override
    protected void publishDefaultItem(int defaultItem) {
        FLMap data = Jsons.newJson();
        data.put("position", defaultItem);

        // Only the tab item receives the default position.
        eventQueue.publish("MessageChannel",
                new MessageChannelPayload.Builder("notify.tabitem.tabselected.action").args(data).build(),
                tabItemCell);
    }

    @Override
    protected int subscribeTabItemEvents() {
        // The subscription is registered with the Tabs node as target, and only
        // "tabitem.tabselected.action" is acted on. Example: the item reports position 2, so the
        // content receives pageselected with position 2 and then scrollState 0.
        return eventQueue.subscribe("MessageChannel", tabs, message -> {
            if (message == null) {
                return;
            }

            MessageChannelSource.Payload msg = message.getPayload(MessageChannelSource.Payload.class);

            if (msg == null || !"tabitem.tabselected.action".equals(msg.getMethod())) {
                return;
            }

            int position = msg.getArgument("position", Integer.class);
            FLMap data = Jsons.newJson();
            data.put("position", position);

            // change current tab page
            eventQueue.publish("MessageChannel",
                    new MessageChannelPayload.Builder("notify.tabcontent.pageselected.action").args(data).build(),
                    tabContentCell);

            // change current tab page reset scroll state from item
            FLMap stateArgs = Jsons.newJson();
            stateArgs.put("scrollState", 0);
            eventQueue.publish("MessageChannel",
                    new MessageChannelPayload.Builder("notify.tabcontent.pagescrollstate.action").args(stateArgs).build(),
                    tabContentCell);
        });
    }

    @Override
    protected int subscribeTabContentEvents() {
        return eventQueue.subscribe("MessageChannel", tabs, message -> {
            if (message == null) {
                return;
            }

            MessageChannelSource.Payload msg = message.getPayload(MessageChannelSource.Payload.class);
            if (msg == null) {
                return;
            }

            switch (msg.getMethod()) {
                // Position, fractional offset and pixel offset are forwarded unchanged to the tab
                // item.
                case "tabcontent.pagescroll.action":
                    int position = msg.getArgument("position", Integer.class);
                    float positionOffset = msg.getArgument("positionOffset", Float.class);
                    int positionOffsetPixels = msg.getArgument("positionOffsetPixels", Integer.class);

                    FLMap data = Jsons.newJson();
                    data.put("position", position);
                    data.put("positionOffset", positionOffset);
                    data.put("positionOffsetPixels", positionOffsetPixels);

                    eventQueue.publish("MessageChannel",
                            new MessageChannelPayload.Builder("notify.tabitem.scroll.action").args(data).build(),
                            tabItemCell);

                    break;
                case "tabcontent.pagescrollstate.action":
                    int state = msg.getArgument("scrollState", Integer.class);
                    // Example: the user swipes to page 3, pageselected sets currentPosition to 3,
                    // then the idle state sends tabselected with position 3 to the item.
                    if (state == 0) { // ViewPager.SCROLL_STATE_IDLE
                        FLMap positionArgs = Jsons.newJson();
                        positionArgs.put("position", currentPosition);
                        eventQueue.publish("MessageChannel",
                                new MessageChannelPayload.Builder("notify.tabitem.tabselected.action").args(positionArgs).build(),
                                tabItemCell);
                    }
                    break;
                case "tabcontent.pageselected.action":
                    // Only this case updates currentPosition. Methods not listed fall to default
                    // and are ignored.
                    currentPosition = msg.getArgument("position", Integer.class);
                    break;

                default:
                    break;
            }

        });
    }

}

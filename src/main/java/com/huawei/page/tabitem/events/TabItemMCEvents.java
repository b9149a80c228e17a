/*
 * Message channel variant of tab events: it listens on the MessageChannel topic for its target,
 * learns a peer from a connect message, then publishes tab positions to that peer. Incoming
 * selection and scroll messages are passed to the callback. Published positions go nowhere until a
 * connect message has arrived.
 */
package com.huawei.page.tabitem.events;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.jmessage.api.MessageChannelPayload;
import com.huawei.jmessage.sources.MessageChannelSource;

public class TabItemMCEvents extends TabItemEvents {

    private Object fromTarget;

    public TabItemMCEvents() {
        super();
    }

    @Override
    public void onTabReSelected(int position) {
        publishPosition(Send.RESELECTED_ACTION, position);
    }

    @Override
    public void onTabSelected(int position) {
        publishPosition(Send.SELECTED_ACTION, position);
    }

    @Override
    public void onTabUnSelected(int position) {
        publishPosition(Send.UNSELECTED_ACTION, position);
    }

    @Override
    protected int subscribe(TabItemCallback callback) {
        // Messages without a payload are ignored; the method name picks the action, and unknown
        // methods are dropped.
        return eventQueue.subscribe("MessageChannel", mTarget, message -> {
            if (message == null) {
                return;
            }
            MessageChannelSource.Payload payload = message.getPayload(MessageChannelSource.Payload.class);
            if (payload == null) {
                return;
            }
            switch (payload.getMethod()) {
                case Subscribe.CONNECTED_ACTION:
                    // The sender given in the connect message becomes the target of every later
                    // publish, and the connect is acknowledged.
                    fromTarget = payload.getArgument(Subscribe.Param.FROM_TARGET, FLCell.class);
                    payload.onSuccess();
                    break;
                case Subscribe.SELECTED_ACTION: {
                    int position = payload.getArgument(Subscribe.Param.POSITION, Integer.class);
                    callback.onTabItemSelected(position);
                    break;
                }
                case Subscribe.SCROLL_ACTION: {
                    int position = payload.getArgument(Subscribe.Param.POSITION, Integer.class);
                    float positionOffset = payload.getArgument(Subscribe.Param.OFFSET, Float.class);
                    int positionOffsetPixels = payload.getArgument(Subscribe.Param.OFFSET_PIXELS, Integer.class);
                    callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    break;
                }
                default:
                    break;
            }
        });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Clearing the peer stops publishing until a new subscription receives another connect
        // message.
        fromTarget = null;
    }

    private void publishPosition(String action, int position) {
        if (fromTarget == null) {
            return;
        }
        // The payload carries only the position, under the send-side position key, and is
        // published on the same topic to the connected peer.
        FLMap args = Jsons.newJson();
        args.put(Send.Param.POSITION, position);
        MessageChannelPayload payload = new MessageChannelPayload.Builder(action).args(args).build();
        eventQueue.publish("MessageChannel", payload, fromTarget);
    }
}

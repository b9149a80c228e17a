/*
 * Carries tab page events in both directions over the queue's MessageChannel channel. Incoming
 * events for the subscribed target are dispatched by method name to the callback. A connected
 * action records the sending cell, and the page methods then publish Send actions with their
 * arguments to that cell. Before a connected action arrives, and after unsubscribe clears the
 * cell, the page methods publish nothing.
 */
package com.huawei.page.tabcontent.events;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.jmessage.api.MessageChannelPayload;
import com.huawei.jmessage.sources.MessageChannelSource;

class TabContentMCEvents extends TabContentEvents {

    /**
     * Cell taken from the connected action's fromTarget argument; while it is null, every publish
     * method returns early.
     */
    private Object targetCell;

    public TabContentMCEvents() {
    }

    @Override
    public void pageSelected(int position) {
        if (targetCell == null) {
            return;
        }
        // For position 2 the published payload has method tabcontent.pageselected.action and args
        // {position: 2}.
        FLMap args = Jsons.newJson();
        args.put(Send.Param.POSITION, position);
        eventQueue.publish("MessageChannel",
                new MessageChannelPayload.Builder(Send.SELECTED_ACTION).args(args).build(), targetCell);
    }

    @Override
    public void pageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (targetCell == null) {
            return;
        }

        // All three scroll values travel in one args map, for example position 1, offset 0.5 and
        // offsetPixels 540 when a 1080-pixel page is half scrolled past.
        FLMap args = Jsons.newJson();
        args.put(Send.Param.POSITION, position);
        args.put(Send.Param.OFFSET, positionOffset);
        args.put(Send.Param.OFFSET_PIXELS, positionOffsetPixels);
        eventQueue.publish("MessageChannel",
                new MessageChannelPayload.Builder(Send.SCROLL_ACTION).args(args).build(), targetCell);
    }

    @Override
    public void pageScrollStateChanged(int state) {
        if (targetCell == null) {
            return;
        }
        FLMap args = Jsons.newJson();
        args.put(Send.Param.SCROLL_STATE, state);
        eventQueue.publish("MessageChannel",
                new MessageChannelPayload.Builder(Send.STATE_ACTION).args(args).build(), targetCell);
    }

    @Override
    protected int subscribe(TabContentCallback callback) {
        // Listens on the target stored by the base subscribe; a null event or a payload that
        // cannot be read is dropped before dispatch.
        return eventQueue.subscribe("MessageChannel", mTarget, event -> {
            if (event == null) {
                return;
            }

            MessageChannelSource.Payload payload = event.getPayload(MessageChannelSource.Payload.class);
            if (payload == null) {
                return;
            }

            // Only the four Subscribe actions are handled; any other method name matches no case
            // and has no effect.
            switch (payload.getMethod()) {
                case Subscribe.SELECTED_ACTION:
                    Integer position = payload.getArgument(Subscribe.Param.POSITION, Integer.class);
                    callback.onPageSelected(position);
                    break;
                case Subscribe.SCROLL_ACTION:
                    Integer scrollPosition = payload.getArgument(Subscribe.Param.POSITION, Integer.class);
                    Float positionOffset = payload.getArgument(Subscribe.Param.OFFSET, Float.class);
                    Integer positionOffsetPixels = payload.getArgument(Subscribe.Param.OFFSET_PIXELS, Integer.class);
                    callback.onPageScrolled(scrollPosition, positionOffset, positionOffsetPixels);
                    break;
                case Subscribe.STATE_ACTION:
                    Integer state = payload.getArgument(Subscribe.Param.SCROLL_STATE, Integer.class);
                    callback.onPageScrollStateChanged(state);
                    break;
                case Subscribe.CONNECTED_ACTION:
                    // Remember the cell that events are published to
                    targetCell = payload.getArgument(Subscribe.Param.FROM_TARGET, FLCell.class);
                    // Reports success on the payload once the target cell has been stored.
                    payload.onSuccess();
                    break;
            }
        });
    }

    @Override
    public void unsubscribe() {
        // Clearing the cell after the base unsubscribe stops later page calls from publishing
        // until a new subscription receives another connected action.
        super.unsubscribe();
        targetCell = null;
    }
}

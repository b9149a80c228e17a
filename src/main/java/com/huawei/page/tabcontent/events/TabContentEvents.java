/*
 * Defines the action names and argument keys used to exchange tab page events over an event queue,
 * plus a base class that owns at most one subscription. The constructor looks up the event queue
 * from the component repository. subscribe stores the target and keeps the id returned by the
 * subclass's subscribe(callback); unsubscribe releases that id and resets it to zero. Subclasses
 * publish page selection, scroll and scroll-state events and route incoming events to a
 * TabContentCallback.
 */
package com.huawei.page.tabcontent.events;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;

public abstract class TabContentEvents {
    private static final String TAG = "TabContentEvents";

    /**
     * Incoming action names differ from the Send names only by the leading notify prefix;
     * CONNECTED_ACTION has no Send counterpart.
     */
    public interface Subscribe {
        String SELECTED_ACTION = "notify.tabcontent.pageselected.action";
        String SCROLL_ACTION = "notify.tabcontent.pagescroll.action";
        String STATE_ACTION = "notify.tabcontent.pagescrollstate.action";
        String CONNECTED_ACTION = "notify.tabcontent.connected.action";

        interface Param {
            String POSITION = "position";
            String OFFSET = "positionOffset";
            String OFFSET_PIXELS = "positionOffsetPixels";
            String SCROLL_STATE = "scrollState";
            String FROM_TARGET = "fromTarget";
        }
    }

    public interface Send {
        String SELECTED_ACTION = "tabcontent.pageselected.action";
        String SCROLL_ACTION = "tabcontent.pagescroll.action";
        String STATE_ACTION = "tabcontent.pagescrollstate.action";

        interface Param {
            String POSITION = "position";
            String OFFSET = "positionOffset";
            String OFFSET_PIXELS = "positionOffsetPixels";
            String SCROLL_STATE = "scrollState";
        }
    }

    public interface TabContentCallback {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface InteractionType {
        String MESSAGE_CHANNEL = "messagechannel";
    }

    /**
     * Assigned before the subclass hook runs, so the hook can read it as the target of the new
     * subscription.
     */
    protected Object mTarget;

    /**
     * Zero means no active subscription; a nonzero id blocks further subscribe calls until
     * unsubscribe resets it.
     */
    int subscriberId = 0;

    final EventQueue eventQueue;

    TabContentEvents() {
        this.eventQueue = ComponentRepository.getRepository().lookup("jmessage").create(EventQueue.class, "mq");
    }

    public void subscribe(Object target, TabContentCallback callback) {
        // A call while already subscribed, or with no event queue found, only logs a warning and
        // leaves the current target and id unchanged.
        if (this.subscriberId != 0 || this.eventQueue == null) {
            Log.w(TAG, "subscribe, mSubscriberId = " + this.subscriberId + ", mEventQueue = " + this.eventQueue);
            return;
        }

        mTarget = target;
        this.subscriberId = subscribe(callback);
    }


    public void unsubscribe() {
        // A repeated call does nothing because the id is already zero.
        if (this.subscriberId != 0 && this.eventQueue != null) {
            this.eventQueue.unsubscribe(this.subscriberId);
            this.subscriberId = 0;
        }
    }

    protected abstract int subscribe(TabContentCallback callback);

    public abstract void pageSelected(int position);

    public abstract void pageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void pageScrollStateChanged(int state);

}

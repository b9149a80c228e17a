// Stand-in for the card engine's FLContext (outside library, not served).
package com.huawei.flexiblelayout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.services.task.TaskHandler;

/** What a cell gets to work with: the Android context and the FLayout it is shown in. */
public class FLContext {
    private final FLayout layout;

    private final Context context;

    public FLContext(FLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public FLayout getFLayout() {
        return layout;
    }

    /** The activity behind the context, or null. */
    public Activity getActivity() {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    public Scroller getScroller() {
        return new Scroller(layout);
    }

    /** The task of the nearest node above this card that has one (e.g. a load-more), or null. */
    public TaskHandler getTaskHandler(FLCardData data) {
        FLCardData current = data;
        while (current != null) {
            if (current instanceof FLNodeData && ((FLNodeData) current).getTaskHandler() != null) {
                return ((FLNodeData) current).getTaskHandler();
            }
            current = current.getParent();
        }
        return null;
    }

    /** Scrolls the layout's list view. */
    public static class Scroller {
        private final FLayout layout;

        Scroller(FLayout layout) {
            this.layout = layout;
        }

        /** Brings the item at this position into view; a negative position counts from the end (-1 = last). */
        public void scrollToOffset(int position, boolean smooth) {
            View view = layout == null ? null : layout.getView();
            if (!(view instanceof RecyclerView) || ((RecyclerView) view).getAdapter() == null) {
                return;
            }
            RecyclerView recyclerView = (RecyclerView) view;
            int count = recyclerView.getAdapter().getItemCount();
            int target = position < 0 ? count + position : position;
            if (target < 0 || target >= count) {
                return;
            }
            if (smooth) {
                recyclerView.smoothScrollToPosition(target);
            } else {
                recyclerView.scrollToPosition(target);
            }
        }
    }
}

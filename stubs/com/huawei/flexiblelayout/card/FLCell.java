// Stand-in for the card engine's FLCell (outside library, not served).
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A rendered card or node. The engine makes it with the no-arg constructor, then calls performBuild once
 * (build, setClickAction), performBind for each data it shows (setVisibility, setData, setReady(true)) and
 * performUnbind when the data leaves it (unbind).
 */
public abstract class FLCell<T extends FLCardData> {
    /** Called once the cell is ready (bound). */
    public interface OnReadyListener {
        void onReady(FLCell<?> cell);
    }

    private final List<OnReadyListener> readyListeners = new ArrayList<>();

    private View rootView;

    private T data;

    private String type;

    private boolean ready;

    ContainerNode<?> parentCell;

    int indexInParent = -1;

    public View getRootView() {
        return rootView;
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public T getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    /** Set by the engine when it creates the cell for a registered type. */
    public void setType(String type) {
        this.type = type;
    }

    /** The container cell this cell was built into, or null. */
    public FLCell<?> getParent() {
        return parentCell;
    }

    /** Runs the listener once the cell is ready: at once if it already is, else after its next bind. */
    public void addOnReadyListener(OnReadyListener listener) {
        if (ready) {
            listener.onReady(this);
        } else {
            readyListeners.add(listener);
        }
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
        if (ready) {
            List<OnReadyListener> listeners = new ArrayList<>(readyListeners);
            readyListeners.clear();
            for (OnReadyListener listener : listeners) {
                listener.onReady(this);
            }
        }
    }

    protected abstract void setData(FLContext context, FLDataGroup dataGroup, T data);

    protected void unbind(FLContext context) {
    }

    protected void setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    /** Builds the views for this kind of data (which getData returns from now on); the root view is then getRootView(). */
    public void performBuild(FLContext context, T data, ViewGroup parent) {
        this.data = data;
        buildCell(context, data, parent);
    }

    abstract void buildCell(FLContext context, T data, ViewGroup parent);

    public void performBind(FLContext context, FLDataGroup dataGroup, T data) {
        this.data = data;
        setVisibility(data == null || data.isVisible() ? View.VISIBLE : View.GONE);
        setData(context, dataGroup, data);
        if (!ready) {
            setReady(true);
        }
    }

    public void performUnbind(FLContext context) {
        unbind(context);
        if (ready) {
            setReady(false);
        }
    }
}

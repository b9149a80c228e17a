// Stand-in for the card engine's LoadMoreTaskHandler (outside library, not served).
package com.huawei.flexiblelayout.services.loadmore;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.primitive.FLMap;

/**
 * The task of a load-more item: asks the layout's LoadMoreService listener for the next page. On success the
 * item leaves the list; on failure it is bound again, so its card can show the error.
 */
public class LoadMoreTaskHandler implements com.huawei.flexiblelayout.services.task.TaskHandler {
    private final FLMap params;

    private FLayout layout;

    private FLNodeData node;

    private boolean started;

    private boolean completed;

    private Exception exception;

    public LoadMoreTaskHandler(FLMap params) {
        this.params = params;
    }

    public boolean isStarted() {
        return started;
    }

    /** Claims the task before it is run, so it is started only once. */
    public void markStarted() {
        started = true;
    }

    public void start(FLayout layout, FLNodeData node) {
        this.layout = layout;
        this.node = node;
        run();
    }

    private void run() {
        started = true;
        completed = false;
        exception = null;
        LoadMoreService service = layout.getEngine().getService(LoadMoreService.class, layout);
        LoadMoreListener listener = service == null ? null : service.getLoadMoreListener();
        if (listener == null) {
            finish(new IllegalStateException("no LoadMoreListener for this layout"));
            return;
        }
        listener.onLoad(layout, params, node, new LoadedCallback() {
            @Override
            public void success() {
                finish(null);
            }

            @Override
            public void fail(Exception error) {
                finish(error != null ? error : new IllegalStateException("load more failed"));
            }
        });
    }

    private void finish(Exception error) {
        if (completed) {
            return;
        }
        completed = true;
        exception = error;
        FLDataSource dataSource = layout.getDataSource();
        FLDataGroup group = FLDataSource.findDataGroup(node);
        if (dataSource == null || group == null) {
            return;
        }
        if (error != null) {
            dataSource.notifyChanged(node);
        } else if (group.getSize() <= 1) {
            dataSource.removeGroup(group);
        } else {
            group.removeData(node);
        }
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean isSuccessful() {
        return completed && exception == null;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public void repeat() {
        if (layout != null && node != null) {
            run();
        }
    }
}

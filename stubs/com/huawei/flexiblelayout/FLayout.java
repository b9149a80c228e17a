// Stand-in for the card engine's FLayout (outside library, not served).
package com.huawei.flexiblelayout;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.common.Lazy;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.script.IScriptService;
import com.huawei.flexiblelayout.services.ServiceToken;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;
import com.huawei.jmessage.sources.LifecycleSource;

import java.util.HashMap;
import java.util.Map;

/**
 * A layout instance: holds a data source and shows it through the LayoutView it is bound to. Every change of
 * the data source is passed on to that view. It can have child layouts (for nested lists), which see its
 * scoped services and its destroyed state.
 */
public class FLayout {
    /** Opaque helper that child layouts take over from their parent. */
    public interface LayoutDelegate {
    }

    private final FLEngine engine;

    private final Lazy<IScriptService> scriptService;

    private final FLayout parent;

    private final ServiceToken serviceToken = new ServiceToken();

    private final Map<Class<?>, Object> scopedServices = new HashMap<>();

    private final FLDataSource.Observer dataObserver = new FLDataSource.Observer() {
        @Override
        public void onChanged(FLDataSource source, FLDataChangedRequest request) {
            if (layoutView != null) {
                layoutView.requestDataChanged(request);
            }
        }

        @Override
        public FLayout getLayout() {
            return FLayout.this;
        }
    };

    private LayoutView layoutView;

    private FLDataSource dataSource;

    private LayoutDelegate layoutDelegate;

    private boolean destroyed;

    public FLayout(FLEngine engine, Lazy<IScriptService> scriptService) {
        this(engine, scriptService, null);
    }

    private FLayout(FLEngine engine, Lazy<IScriptService> scriptService, FLayout parent) {
        this.engine = engine;
        this.scriptService = scriptService;
        this.parent = parent;
    }

    public FLayout createChildFLayout() {
        return new FLayout(engine, scriptService, this);
    }

    public FLayout getParent() {
        return parent;
    }

    public FLEngine getEngine() {
        return engine;
    }

    public ServiceToken getServiceToken() {
        return serviceToken;
    }

    public LayoutDelegate getLayoutDelegate() {
        return layoutDelegate;
    }

    public void registerLayoutDelegate(LayoutDelegate delegate) {
        this.layoutDelegate = delegate;
    }

    /**
     * Follows the owner's lifecycle: each event is published as "PageLifecycle" on the shared "mq" queue with
     * this layout's view as target (so it reaches subscribers whose views are inside it), and ON_DESTROY
     * destroys (unbinds) the layout.
     */
    public void enableAutoManage(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            View view = getView();
            if (view != null) {
                ComponentRepository.getRepository().lookup("jmessage").create(EventQueue.class, "mq")
                        .publish("PageLifecycle", new LifecycleSource.LifecycleEvent(event.name()), view);
            }
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroyed = true;
                unbind();
            }
        });
    }

    public boolean isDestroyed() {
        return destroyed || parent != null && parent.isDestroyed();
    }

    public FLDataSource getDataSource() {
        return dataSource;
    }

    /** Sets (or, with null, drops) the data source; a bound view is told. */
    public void setDataSource(FLDataSource dataSource) {
        if (this.dataSource != null && this.dataSource.getObserver() == dataObserver) {
            this.dataSource.setObserver(null);
        }
        this.dataSource = dataSource;
        if (dataSource != null) {
            dataSource.setObserver(dataObserver);
        }
        if (layoutView != null) {
            layoutView.onDataSourceChanged();
        }
    }

    /** Shows this layout through the view: calls view.mount(this). */
    public void bind(LayoutView view) {
        if (layoutView != null && layoutView != view) {
            unbind();
        }
        layoutView = view;
        view.mount(this);
    }

    /** Takes the layout off its view: calls view.mount(null). */
    public void unbind() {
        LayoutView view = layoutView;
        layoutView = null;
        if (view != null) {
            view.mount(null);
        }
    }

    public LayoutView getLayoutView() {
        return layoutView;
    }

    /** The bound view's Android view, or null. */
    public View getView() {
        return layoutView == null ? null : layoutView.getView();
    }

    public LayoutView.ScrollDirection getScrollDirection() {
        return layoutView == null ? LayoutView.ScrollDirection.VERTICAL : layoutView.getScrollDirection();
    }

    Object getScopedService(Class<?> serviceClass) {
        return scopedServices.get(serviceClass);
    }

    void putScopedService(Class<?> serviceClass, Object service) {
        if (service == null) {
            scopedServices.remove(serviceClass);
        } else {
            scopedServices.put(serviceClass, service);
        }
    }
}

/*
 * Builds a page from an asynchronously loaded bundle and shows it inside a Frame. A Builder
 * collects the bundle loader, lifecycle owner, event listener, exposure parameters and layout
 * factory. bindFrame sets the target frame. load then creates the FLayout, applies the bundle,
 * binds a PageViewLayout and adds its view to the frame. Outcomes go to the optional event
 * listener and to start and end records with error and response codes.
 */
package com.huawei.page;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.common.Lazy;
import com.huawei.flexiblelayout.script.IScriptService;
import com.huawei.flexiblelayout.script.ScriptServiceManager;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.ExposureParam;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.parser.FLPageBundleLoader;

public class PageInstanceManager {
    private Frame frame;
    private FLPageBundleLoader bundleLoader;
    private FLayoutCreator layoutCreator;
    private LifecycleOwner lifecycleOwner;
    private Context context;
    private PageInstanceEventListener eventListener;
    private ExposureParam exposureParam;

    /**
     * Each optional setting left unset stays null, and load then skips it or falls back to a
     * default. The bundle loader is the exception: load always calls it.
     */
    private PageInstanceManager(Builder builder) {
        this.bundleLoader = builder.a;
        this.lifecycleOwner = builder.b;
        this.context = builder.c;
        this.eventListener = builder.d;
        this.exposureParam = builder.e;
        this.layoutCreator = builder.f;
    }

    public interface PageInstanceEventListener {
        void onSuccess();
        void onFailure(Exception e);
    }

    public interface FLayoutCreator {
        FLayout create();
    }

    /**
     * Needs a bundle loader from the builder. It also needs a frame from bindFrame by the time the
     * bundle arrives, because the success path adds the view to it. The start record is reported
     * before any other work.
     */
    void load() {
        Records.PAGE_LOAD_PAGE_START.build(context).report();

        final FLayout flayout;
        // Without a creator, the layout is built on the context's engine with a Lazy whose create
        // obtains a script service for the context.
        if (layoutCreator == null) {
             flayout = new FLayout(FLEngine.getInstance(context), new Lazy<IScriptService>() {
                @Override
                protected IScriptService create() {
                    return ScriptServiceManager.getInstance().createService(context);
                }
            });
        } else {
            flayout = layoutCreator.create();
        }

        if (lifecycleOwner != null) {
            flayout.enableAutoManage(lifecycleOwner);
        }

        bundleLoader.loadBundle().addOnSuccessListener(pageBundle -> {
            pageBundle.apply(flayout);

            // Only IllegalArgumentException is caught here. In that case the listener receives
            // code 7 while the end record reports -1, and the frame is never told the page loaded.
            try {
                flayout.bind(new PageViewLayout(context));

                View view = flayout.getView();
                // A bound view of any other type goes through the same failure path as a bind
                // error.
                if (view instanceof PageView) {
                    frame.addView(view);
                } else {
                    throw new IllegalArgumentException("The view is not a Page type");
                }
            } catch (IllegalArgumentException exception) {
                if (eventListener != null) {
                    eventListener.onFailure(new FLPageException(7, exception.getMessage(), exception));
                }
                Records.PAGE_LOAD_PAGE_END.put("errorCode", -1)
                        .put("responseCode", 0).build(context).report();
                return;
            }

            // Exposure tracking is set up only when parameters were given, and before the frame
            // and the listener learn of success.
            if (exposureParam != null) {
                FLEngine.getInstance(context).getService(CardExposureService.class).setup(flayout, exposureParam);
            }

            frame.onPageLoaded();
            if (eventListener != null) {
                eventListener.onSuccess();
            }

            Records.PAGE_LOAD_PAGE_END.put("errorCode", 0)
                    .put("responseCode", 0).build(context).report();
        }).addOnFailureListener(exception -> {
            if (eventListener != null) {
                eventListener.onFailure(exception);
            }
            reportLoadError(exception);
        });
    }

    private void reportLoadError(Exception exception) {
        if (exception instanceof FLPageException) {
            FLPageException flPageException = (FLPageException) exception;
            Records.PAGE_LOAD_PAGE_END.put("errorCode", flPageException.getErrorCode())
                    .put("responseCode", flPageException.getResponseCode()).build(context).report();
        } else {
            Records.PAGE_LOAD_PAGE_END.put("errorCode", -1)
                    .put("responseCode", 0).build(context).report();
        }
    }

    /**
     * Removes the frame's children and resets its id to NO_ID before keeping it, so a reused frame
     * starts empty.
     */
    void bindFrame(Frame frame) {
        frame.removeAllViews();
        frame.setId(View.NO_ID);
        this.frame = frame;
    }

    /**
     * A builder for PageInstanceManager.
     */
    public static class Builder {
        private FLPageBundleLoader a;
        private LifecycleOwner b;
        private Context c;
        private PageInstanceEventListener d;
        private ExposureParam e;
        private FLayoutCreator f;

        /**
         * Constructs a new builder.
         *
         * @param context    Context
         */
        public Builder(Context context) {
            c = context;
        }

        /**
         * Nothing is validated here; setPageBundleLoader must have been called before load is
         * used.
         */
        public PageInstanceManager build() {
            return new PageInstanceManager(this);
        }

        public Builder enableAutoManage(LifecycleOwner owner) {
            b = owner;
            return this;
        }

        public Builder setEventListener(PageInstanceEventListener listener) {
            d = listener;
            return this;
        }

        public Builder setExposureParam(ExposureParam param) {
            e = param;
            return this;
        }

        public Builder setFLayoutCreator(FLayoutCreator creator) {
            f = creator;
            return this;
        }

        public Builder setPageBundleLoader(FLPageBundleLoader bundleLoader) {
            a = bundleLoader;
            return this;
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }
}

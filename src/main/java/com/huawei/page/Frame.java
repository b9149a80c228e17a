package com.huawei.page;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that hosts one page. render hands it to a PageInstanceManager, which loads the page
 * bundle and adds the page's PageView to it.
 */
public class Frame extends FrameLayout {
    private boolean pageLoaded;

    public Frame(Context context) {
        super(context);
    }

    /**
     * Bind this frame to the manager and start loading. Whatever the frame held before is removed.
     *
     * @param pageInstanceManager manager of the page to show
     */
    public void render(PageInstanceManager pageInstanceManager) {
        pageLoaded = false;
        pageInstanceManager.bindFrame(this);
        pageInstanceManager.load();
    }

    /**
     * Called by PageInstanceManager once the PageView has been added.
     */
    public void onPageLoaded() {
        pageLoaded = true;
        requestLayout();
    }

    /**
     * Whether the last render has put its page in this frame.
     *
     * @return true once the page is shown
     */
    public boolean isPageLoaded() {
        return pageLoaded;
    }
}

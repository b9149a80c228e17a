package com.huawei.page.tabcontent.adapter;

import android.content.Context;

import com.huawei.flexiblelayout.data.FLDataSource;

/**
 * Makes the adapter of a tab content pager when its layout is mounted.
 */
public interface AdapterBuilder {
    TabContentAdapter newAdapter(Context context, FLDataSource dataSource);
}

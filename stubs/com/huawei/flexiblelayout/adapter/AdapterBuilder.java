// Stand-in for the card engine's AdapterBuilder (outside library, not served).
package com.huawei.flexiblelayout.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.data.FLDataSource;

/** Makes the RecyclerView adapter for a data source (RecyclerViewLayout asks it on mount). */
public interface AdapterBuilder {
    RecyclerView.Adapter newAdapter(Context context, FLDataSource dataSource);
}

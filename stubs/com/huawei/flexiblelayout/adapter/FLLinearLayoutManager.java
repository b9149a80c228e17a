// Stand-in for the card engine's FLLinearLayoutManager (outside library, not served).
package com.huawei.flexiblelayout.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FLLinearLayoutManager extends LinearLayoutManager {
    public FLLinearLayoutManager(Context context) {
        super(context);
    }
}

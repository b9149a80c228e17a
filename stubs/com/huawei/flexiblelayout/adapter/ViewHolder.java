// Stand-in for the card engine's ViewHolder (outside library, not served).
package com.huawei.flexiblelayout.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A CardAdapter row: a frame that gets the container's view on the first bind. */
public class ViewHolder extends RecyclerView.ViewHolder {
    ViewContainer container;

    public ViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Adapter for the sort option labels in the section spinner. getView builds the closed spinner
 * label, reusing a row only when its tag is a ViewHolder and coloring it from AppContext on the
 * plate detail activity or black elsewhere. getDropDownView inflates a new list row for each call,
 * with a blue checked and black unchecked text color.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;

import java.util.List;

/**
 * Sort conditions data adapter
 *
 */
public class SortSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * 0 makes getView use the default sort spinner item layout.
     */
    private int layoutResId = 0;
    public SortSpinnerAdapter(Context context, List<String> data, int layoutResId) {
        super(context, layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        String name = getItem(position);
        View view = LayoutInflater.from(context).inflate(R.layout.hwspinner_dropdown_item, null);
        TextView tv = view.findViewById(android.R.id.text1);
        tv.setText(name);

        int blackColor = context.getResources().getColor(R.color.gdp_black);
        int blueColor = context.getResources().getColor(R.color.gdp_comment_text_blue);
        // Checked rows show blue text and unchecked rows black.
        ColorStateList csl = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_checked}}, new int[]{blueColor, blackColor});
        tv.setTextColor(csl);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String sortName = getItem(position);
        // A convertView is reused only when its tag is a ViewHolder; otherwise a new row is
        // inflated with zero padding.
        if (!(convertView != null && convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(layoutResId == 0 ?
                    R.layout.gdp_activity_pgs_moment_plate_sort_spinner_item :
                    layoutResId, null);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(android.R.id.text1);
            holder.label.setPadding(0, 0, 0, 0);
            convertView.setTag(holder);
            // Labels are capped at a third of the screen width: on a 1080-pixel-wide screen that
            // is 360 pixels.
            holder.label.setMaxWidth(ScreenUtils2.getScreenWidth(context) / 3);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setText(sortName);
        // Color is set on every call, reused rows included, so it tracks the current text color.
        if (context instanceof PgsMomentPlateDetailActivity) {
            int color = Color.parseColor(AppContext.getInstance().getTextColor());
            holder.label.setTextColor(color);
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.gdp_black));
        }

        return convertView;
    }
    private static class ViewHolder {
        private TextView label;
    }
}

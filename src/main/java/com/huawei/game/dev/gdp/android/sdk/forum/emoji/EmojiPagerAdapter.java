/*
 * Splits the loaded emoji list into fixed pages of 21 (7 columns by 3 rows) once, in the
 * constructor. Each call to a(container, position) builds a grid for that page. Each grid shows
 * its page through an inner list adapter that draws one text cell per emoji, puts a label in place
 * of the delete code, and forwards a tap to the selected-emoji listener. The object returned for a
 * page is the grid view itself, which is why removal casts it to a View and the identity check
 * compares it directly.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.emoji;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages of the emoji panel on the publish screen: the emoji list in grids of 3 rows by 7, in the
 * list's order (its "del" entries are the delete keys). A tap hands the emoji to the listener.
 */
public class EmojiPagerAdapter extends com.huawei.uikit.hwviewpager.widget.c {
    private static final int COLUMNS = 7;

    private static final int PAGE_SIZE = COLUMNS * 3;

    private static final String DELETE_CODE = "del";

    /**
     * Shown in place of the code "del".
     */
    private static final String DELETE_LABEL = "\u232B";

    private final Context context;

    private final List<List<Emoji>> pages = new ArrayList<>();

    private OnEmojiSelectedListener listener;

    public EmojiPagerAdapter(Context context) {
        this.context = context;
        List<Emoji> emojis = EmojiLoader.loadEmojis(context);
        // A null list from the loader is treated as empty, giving zero pages.
        if (emojis == null) {
            emojis = Collections.emptyList();
        }
        // Example: 50 emojis give pages of 21, 21 and 8; subList keeps views onto the loaded list
        // rather than copies.
        for (int i = 0; i < emojis.size(); i += PAGE_SIZE) {
            pages.add(emojis.subList(i, Math.min(emojis.size(), i + PAGE_SIZE)));
        }
    }

    public void setOnEmojiSelectedListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int a() {
        // The number of pages, 0 when nothing was loaded.
        return pages.size();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        final List<Emoji> page = pages.get(position);
        grid.setAdapter(new PageAdapter(page));
        // index is the position within this page, so it indexes page rather than the whole list;
        // with no listener set, a tap does nothing.
        grid.setOnItemClickListener((parent, view, index, id) -> {
            if (listener != null) {
                listener.onEmojiSelected(page.get(index));
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Undoes the addView of the builder method, relying on the returned object being the grid.
        container.removeView((View) object);
    }

    @Override
    public boolean a(View view, Object object) {
        // Matches only the exact grid returned for a page.
        return view == object;
    }

    /**
     * Told which emoji the player tapped.
     */
    public interface OnEmojiSelectedListener {
        void onEmojiSelected(Emoji emoji);
    }

    private final class PageAdapter extends BaseAdapter {
        private final List<Emoji> emojis;

        PageAdapter(List<Emoji> emojis) {
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is a TextView.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            String code = emojis.get(position).getCode();
            cell.setText(DELETE_CODE.equals(code) ? DELETE_LABEL : code);
            return cell;
        }
    }
}

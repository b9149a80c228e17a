/*
 * Builds the vote editor's rows from VoteOptionHelper entries. Row type 1 is the title, 2 the
 * option texts, 3 to 5 radio choice rows; type 4 may also show a max-select stepper, and type 5
 * may open a date picker. Every bind rebuilds a row's views from its entry, and every user action
 * writes straight into that entry. It then calls onEdited, which sets the change flag and
 * recomputes whether publishing is possible, and rebinds the affected rows. Adding or removing an
 * option also clamps the max-select count to the new option count.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the vote editor (see VoteOptionHelper): the title, the option texts, and the choice
 * rows (result display, selection mode, validity). Edits go straight into the rows; the listener
 * hears whether the vote can be published (a title and two options at least).
 */
public class VoteItemAdapter extends RecyclerView.Adapter<VoteItemAdapter.RowHolder> {
    /**
     * Below this count no remove buttons are shown, and the listener is told publishing is not
     * possible.
     */
    private static final int MIN_OPTIONS = 2;

    /**
     * The add button is hidden once the options row holds this many texts.
     */
    private static final int MAX_OPTIONS = 10;

    private static final int MAX_OPTION_LENGTH = 30;

    private static final int MAX_TITLE_LENGTH = 60;

    /**
     * Selection mode value of "at most N options".
     */
    private static final long SELECT_MAX = 2L;

    /**
     * Validity value of the custom end date.
     */
    private static final long VALIDITY_CUSTOM = -1L;

    private final Context context;

    private final List<VoteOptionHelper> items = new ArrayList<>();

    private Listener listener;

    /**
     * Set by any edit after setItems and cleared only by setItems; read through hasChanges.
     */
    private boolean changed;

    public VoteItemAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the rows; what is in them now is not an unsaved change.
     *
     * @param entries rows
     */
    public void setItems(List<VoteOptionHelper> entries) {
        items.clear();
        items.addAll(entries);
        changed = false;
        notifyDataSetChanged();
        // Reported right away so the listener matches the new rows before any edit.
        notifyPublishState();
    }

    public List<VoteOptionHelper> getItems() {
        return items;
    }

    /**
     * Whether the user edited anything since setItems.
     *
     * @return true after an edit
     */
    public boolean hasChanges() {
        return changed;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type; onCreateViewHolder builds the same empty layout
        // for every type, and the content comes from onBindViewHolder.
        return items.get(position).type;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // 16 dp at the sides and half that above and below.
        int padding = ScreenUtils.dpToPx(parent.getContext(), 16);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Each bind starts from an empty row, so a recycled row never keeps views or watchers of
        // another row.
        row.removeAllViews();
        VoteOptionHelper item = items.get(position);
        // A resource id of 0 means the row has no label.
        if (item.labelResId != 0) {
            TextView label = new TextView(context);
            label.setText(item.labelResId);
            row.addView(label);
        }
        switch (item.type) {
            case 1:
                bindTitle(row, item);
                break;
            case 2:
                bindOptions(row, item, position);
                break;
            case 3:
            case 4:
            case 5:
                bindChoices(row, item, position);
                break;
            default:
                break;
        }
    }

    private void bindTitle(LinearLayout row, VoteOptionHelper item) {
        EditText title = new EditText(context);
        title.setHint(R.string.gdp_vote_editor_title_hint);
        title.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_TITLE_LENGTH)});
        title.setText(item.title);
        // setText runs before the watcher is added, so binding itself does not count as an edit;
        // after that, each change writes the whole text back into the entry.
        title.addTextChangedListener(new Edit(text -> item.title = text));
        row.addView(title);
    }

    private void bindOptions(LinearLayout row, VoteOptionHelper item, int position) {
        for (int i = 0; i < item.texts.size(); i++) {
            // Each text watcher and remove button keeps its own copy of the option index.
            final int index = i;
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            EditText option = new EditText(context);
            option.setHint(context.getString(R.string.gdp_vote_editor_option_hint, i + 1));
            option.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(MAX_OPTION_LENGTH)});
            option.setText(item.texts.get(i));
            option.addTextChangedListener(new Edit(text -> item.texts.set(index, text)));
            line.addView(option, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // Remove buttons only appear above the minimum, so removing can never leave fewer than
            // two option texts.
            if (item.texts.size() > MIN_OPTIONS) {
                Button remove = new Button(context);
                remove.setText(R.string.gdp_vote_editor_remove_option);
                remove.setOnClickListener(v -> {
                    // Later texts shift down one place, so the whole row is rebound and every
                    // listener gets its new index.
                    item.texts.remove(index);
                    refreshMaxSelect();
                    onEdited();
                    notifyItemChanged(position);
                });
                line.addView(remove);
            }
            row.addView(line);
        }
        // The new text is empty, so it does not count toward publishing until the user fills it.
        if (item.texts.size() < MAX_OPTIONS) {
            Button add = new Button(context);
            add.setText(R.string.gdp_vote_editor_add_option);
            add.setOnClickListener(v -> {
                item.texts.add("");
                refreshMaxSelect();
                onEdited();
                notifyItemChanged(position);
            });
            row.addView(add);
        }
    }

    private void bindChoices(LinearLayout row, VoteOptionHelper item, int position) {
        RadioGroup group = new RadioGroup(context);
        for (int i = 0; i < item.options.size(); i++) {
            VoteOptionHelper.RadioOption option = item.options.get(i);
            RadioButton button = new RadioButton(context);
            // RadioGroup tells buttons apart by id, so each needs a distinct one.
            button.setId(View.generateViewId());
            button.setText(TextUtils.isEmpty(option.customText) ? context.getString(option.textResId)
                : option.customText);
            button.setEnabled(!option.disabled);
            // The checked state comes from selectedIndex, so a rebind restores it.
            button.setChecked(i == item.selectedIndex);
            final int index = i;
            button.setOnClickListener(v -> onChoice(item, index, position));
            group.addView(button);
        }
        row.addView(group);
        // The stepper only appears under the selection-mode row while its selected option has
        // value SELECT_MAX; selectedIndex must be a valid index into options here.
        if (item.type == 4 && item.options.get(item.selectedIndex).value == SELECT_MAX) {
            row.addView(buildMaxSelect(item, position));
        }
    }

    private void onChoice(VoteOptionHelper item, int index, int position) {
        VoteOptionHelper.RadioOption option = item.options.get(index);
        // Tapping the custom date does not select it: the rebind undoes the radio button's own
        // check, and selection happens only once a date is picked, so cancelling the dialog keeps
        // the old choice.
        if (item.type == 5 && option.value == VALIDITY_CUSTOM) {
            notifyItemChanged(position);
            pickEndDate(item, index, position);
            return;
        }
        item.selectedIndex = index;
        if (item.type == 5) {
            // A preset is a duration from the moment the vote is published.
            item.validity = option.value;
        }
        onEdited();
        notifyItemChanged(position);
    }

    private void pickEndDate(VoteOptionHelper item, int index, int position) {
        Calendar calendar = Calendar.getInstance();
        // The earliest date is tomorrow: the dialog opens on it, and setMinDate blocks earlier
        // days.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // picked keeps the current time of day; roundToDay drops it.
            picked.set(year, month, day);
            // The vote runs to the end of the picked day.
            long end = TimeFormatter.roundToDay(picked.getTimeInMillis()) + 24L * 60 * 60 * 1000 - 1;
            // Here validity is an absolute end time, not a duration. Example: a picked day whose
            // local midnight is M gives M + 86,399,999 ms, that day's last millisecond.
            item.validity = end;
            item.selectedIndex = index;
            // The custom button now shows the picked date instead of its resource text.
            item.options.get(index).customText = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(end));
            onEdited();
            notifyItemChanged(position);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.show();
    }

    private View buildMaxSelect(VoteOptionHelper item, int position) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        Button less = new Button(context);
        less.setText("-");
        TextView count = new TextView(context);
        count.setText(FontUtils.formatNumber(item.maxSelect));
        Button more = new Button(context);
        more.setText("+");
        int options = optionCount();
        // The count stays between 1 and the option count, or 1 when there is no options row.
        // Example: with 3 options and maxSelect 3, only "-" is enabled.
        less.setEnabled(item.maxSelect > 1);
        more.setEnabled(item.maxSelect < Math.max(1, options));
        // The click handlers do no bounds checks; they rely on the enabled states set above, and
        // each rebind refreshes them.
        less.setOnClickListener(v -> {
            item.maxSelect--;
            onEdited();
            notifyItemChanged(position);
        });
        more.setOnClickListener(v -> {
            item.maxSelect++;
            onEdited();
            notifyItemChanged(position);
        });
        line.addView(less);
        line.addView(count);
        line.addView(more);
        return line;
    }

    private void refreshMaxSelect() {
        // Example: going from four options to three lowers a maxSelect of 4 to 3. Each
        // selection-mode row is rebound even when its count is unchanged, so its "+" button
        // follows the new option count.
        int limit = Math.max(1, optionCount());
        for (int i = 0; i < items.size(); i++) {
            VoteOptionHelper entry = items.get(i);
            if (entry.type == 4) {
                if (entry.maxSelect > limit) {
                    entry.maxSelect = limit;
                }
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Only the first options row counts; 0 when there is none.
     */
    private int optionCount() {
        for (VoteOptionHelper item : items) {
            if (item.type == 2) {
                return item.texts.size();
            }
        }
        return 0;
    }

    private void onEdited() {
        changed = true;
        notifyPublishState();
    }

    /**
     * Publishing needs a title and at least two option texts that are not blank.
     */
    private void notifyPublishState() {
        // Nothing is reported without a listener, and setListener does not report, so a listener
        // set after setItems hears nothing until the next edit or setItems.
        if (listener == null) {
            return;
        }
        boolean hasTitle = false;
        int filledOptions = 0;
        for (VoteOptionHelper item : items) {
            if (item.type == 1) {
                // If there are several title rows, the last one decides.
                hasTitle = !StringUtils.isBlank(item.title);
            } else if (item.type == 2) {
                for (String text : item.texts) {
                    // Blank texts do not count: texts "A", " " and "B" give two filled options,
                    // enough to publish together with a title.
                    if (!StringUtils.isBlank(text)) {
                        filledOptions++;
                    }
                }
            }
        }
        listener.setPublishState(hasTitle && filledOptions >= MIN_OPTIONS);
    }

    /**
     * Told whether the vote can be published.
     */
    public interface Listener {
        /**
         * setPublishState
         *
         * @param enabled whether the vote is complete
         */
        void setPublishState(boolean enabled);
    }

    /**
     * One row.
     */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Writes typed text into a row and marks the change.
     */
    private final class Edit implements TextWatcher {
        /**
         * Stores the typed text into its row's entry.
         */
        private final TextSink sink;

        Edit(TextSink sink) {
            this.sink = sink;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            sink.accept(s.toString());
            // Each text change in a bound field counts as an edit and re-checks whether the vote
            // can be published.
            onEdited();
        }
    }

    private interface TextSink {
        void accept(String text);
    }
}

// Stand-in for androidx.appcompat SearchView (outside library, not served).
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A search box: a LinearLayout around a query EditText (the first EditText among its children,
 * or one it adds). Text changes go to onQueryTextChange; the IME search action and Enter go to
 * onQueryTextSubmit.
 */
public class SearchView extends LinearLayout {
    private EditText queryText;
    private OnQueryTextListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        queryText();
    }

    /**
     * androidx inflates its own query field, but this stub instead uses the first EditText it
     * finds among its children, searching depth-first, and adds a single-line field only when none
     * exists.
     */
    private EditText queryText() {
        if (queryText == null) {
            queryText = findEditText(this);
            if (queryText == null) {
                queryText = new EditText(getContext());
                queryText.setSingleLine(true);
                queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                addView(queryText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            queryText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (listener != null) {
                        listener.onQueryTextChange(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            queryText.setOnEditorActionListener((v, actionId, event) -> {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                // androidx submits only non-blank text, and when the listener returns false it
                // also hides the keyboard. This stub submits any text, even empty text, and
                // ignores the listener's return value.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (listener != null) {
                        listener.onQueryTextSubmit(getQuery().toString());
                    }
                    return true;
                }
                return false;
            });
        }
        return queryText;
    }

    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryText();
        this.listener = listener;
    }

    public CharSequence getQuery() {
        return queryText().getText();
    }

    public void setQueryHint(CharSequence hint) {
        queryText().setHint(hint);
    }

    /**
     * The androidx SearchView also clears the query and leaves the iconified state here; this stub
     * only moves focus to the query field.
     */
    public void onActionViewExpanded() {
        queryText().requestFocus();
    }

    /** Told when the query text changes or is submitted. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}

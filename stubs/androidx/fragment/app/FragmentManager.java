// Stand-in for androidx.fragment FragmentManager (outside library, not served).
package androidx.fragment.app;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the fragments added to an activity (or to a parent fragment) and moves each to the host's
 * state. Transactions run when committed.
 */
public class FragmentManager {
    final FragmentActivity activity;
    private final Fragment parent;
    private final List<Fragment> fragments = new ArrayList<>();
    private int hostState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(fragments));
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(fragments.get(i).tag)) {
                return fragments.get(i);
            }
        }
        return null;
    }

    ViewGroup findContainer(int id) {
        View found = parent != null ? (parent.getView() == null ? null : parent.getView().findViewById(id))
                : activity.findViewById(id);
        return found instanceof ViewGroup ? (ViewGroup) found : null;
    }

    void add(Fragment fragment, int containerId, String tag) {
        if (fragment.fragmentManager != null && fragment.fragmentManager != this) {
            throw new IllegalStateException("Fragment " + fragment + " is already added to another FragmentManager.");
        }
        if (fragments.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        fragment.fragmentManager = this;
        fragment.containerId = containerId;
        if (tag != null) {
            fragment.tag = tag;
        }
        fragment.added = true;
        fragments.add(fragment);
        fragment.moveTo(hostState);
    }

    void remove(Fragment fragment) {
        if (!fragments.remove(fragment)) {
            return;
        }
        fragment.added = false;
        fragment.moveTo(Fragment.INITIALIZING);
        fragment.fragmentManager = null;
    }

    void moveHostTo(int state) {
        hostState = state;
        List<Fragment> snapshot = new ArrayList<>(fragments);
        if (state < Fragment.CREATED) {
            Collections.reverse(snapshot);
        }
        for (Fragment fragment : snapshot) {
            fragment.moveTo(state);
        }
    }

    void dispatchConfigurationChanged(Configuration config) {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onConfigurationChanged(config);
            if (fragment.childFragmentManager != null) {
                fragment.childFragmentManager.dispatchConfigurationChanged(config);
            }
        }
    }
}

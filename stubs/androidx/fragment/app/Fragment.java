// Stand-in for androidx.fragment Fragment (outside library, not served).
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** A part of an activity's screen with its own lifecycle, moved by its FragmentManager. */
public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    FragmentActivity host;
    FragmentManager fragmentManager;
    FragmentManager childFragmentManager;
    int containerId;
    String tag;
    boolean added;
    ViewGroup container;
    View view;
    private Bundle arguments;
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public View getView() {
        return view;
    }

    public final String getTag() {
        return tag;
    }

    public final FragmentManager getChildFragmentManager() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
        }
        return childFragmentManager;
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    /**
     * androidx also requires the fragment not to be hidden; this stub has no hidden state, so that
     * check is absent.
     */
    public final boolean isVisible() {
        return isAdded() && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * androidx returns a view inflated from the layout id given to the Fragment constructor, when
     * one was given; this stub has no such constructor and always returns null.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Steps this fragment one state up or down, calling its callbacks, toward target. */
    void moveTo(int target) {
        while (state < target) {
            switch (state) {
                case INITIALIZING:
                    host = fragmentManager.activity;
                    childFragmentManager = new FragmentManager(host, this);
                    if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
                        lifecycleRegistry = new LifecycleRegistry(this);
                    }
                    // These callbacks run with no check that overrides called super; androidx
                    // throws SuperNotCalledException when they do not.
                    onAttach(host);
                    // Every creation callback in this stub gets null for savedInstanceState, so
                    // nothing is restored; androidx passes the saved Bundle when it recreates a
                    // fragment.
                    onCreate(null);
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                    state = CREATED;
                    childFragmentManager.moveHostTo(CREATED);
                    break;
                case CREATED:
                    container = containerId == 0 ? null : fragmentManager.findContainer(containerId);
                    view = onCreateView(LayoutInflater.from(host), container, null);
                    if (view != null) {
                        if (container != null) {
                            container.addView(view);
                        }
                        onViewCreated(view, null);
                    }
                    onActivityCreated(null);
                    state = VIEW_CREATED;
                    childFragmentManager.moveHostTo(VIEW_CREATED);
                    break;
                case VIEW_CREATED:
                    onStart();
                    state = STARTED;
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    childFragmentManager.moveHostTo(STARTED);
                    break;
                default:
                    onResume();
                    state = RESUMED;
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                    childFragmentManager.moveHostTo(RESUMED);
                    break;
            }
        }
        while (state > target) {
            switch (state) {
                case RESUMED:
                    childFragmentManager.moveHostTo(STARTED);
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    onPause();
                    state = STARTED;
                    break;
                case STARTED:
                    childFragmentManager.moveHostTo(VIEW_CREATED);
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    onStop();
                    state = VIEW_CREATED;
                    break;
                case VIEW_CREATED:
                    childFragmentManager.moveHostTo(CREATED);
                    onDestroyView();
                    if (view != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    view = null;
                    container = null;
                    state = CREATED;
                    break;
                default:
                    childFragmentManager.moveHostTo(INITIALIZING);
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                    onDestroy();
                    onDetach();
                    host = null;
                    state = INITIALIZING;
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (tag != null ? " tag=" + tag : "") + "}";
    }
}

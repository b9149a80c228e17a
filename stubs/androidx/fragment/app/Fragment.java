// Stand-in for androidx.fragment Fragment (outside library, not served).
package androidx.fragment.app;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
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
public class Fragment implements ComponentCallbacks, LifecycleOwner {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    FragmentActivity host;
    FragmentManager fragmentManager;
    FragmentManager childFragmentManager;
    Fragment parentFragment;
    int containerId;
    String tag;
    boolean added;
    boolean removing;
    boolean hidden;
    ViewGroup container;
    View view;
    private Bundle arguments;
    private final int contentLayoutId;
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public Fragment() {
        this(0);
    }

    public Fragment(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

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

    public final Bundle requireArguments() {
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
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

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return view;
    }

    public final View requireView() {
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or "
                    + "this was called before onCreateView().");
        }
        return view;
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return containerId;
    }

    public final Fragment getParentFragment() {
        return parentFragment;
    }

    @Deprecated
    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final FragmentManager getParentFragmentManager() {
        if (fragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return fragmentManager;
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

    public final boolean isRemoving() {
        return removing;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isResumed() {
        return state >= RESUMED;
    }

    public final boolean isVisible() {
        return isAdded() && !hidden && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    public final LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireContext());
    }

    @Deprecated
    public void setRetainInstance(boolean retain) {
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentLayoutId != 0 ? inflater.inflate(contentLayoutId, container, false) : null;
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

    public void onHiddenChanged(boolean hidden) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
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
                    onAttach(host);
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
                        if (hidden) {
                            view.setVisibility(View.GONE);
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

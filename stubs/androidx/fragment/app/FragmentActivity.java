// Stand-in for androidx.fragment FragmentActivity (outside library, not served).
package androidx.fragment.app;

import android.content.res.Configuration;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/** An activity whose support FragmentManager follows its lifecycle. */
public class FragmentActivity extends ComponentActivity {
    private final FragmentManager fragmentManager = new FragmentManager(this, null);

    public FragmentActivity() {
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_CREATE) {
                fragmentManager.moveHostTo(Fragment.CREATED);
            } else if (event == Lifecycle.Event.ON_START) {
                fragmentManager.moveHostTo(Fragment.STARTED);
            } else if (event == Lifecycle.Event.ON_RESUME) {
                fragmentManager.moveHostTo(Fragment.RESUMED);
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                fragmentManager.moveHostTo(Fragment.STARTED);
            } else if (event == Lifecycle.Event.ON_STOP) {
                fragmentManager.moveHostTo(Fragment.VIEW_CREATED);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                fragmentManager.moveHostTo(Fragment.INITIALIZING);
            }
        });
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragmentManager.dispatchConfigurationChanged(newConfig);
    }
}

// Stand-in for androidx.activity ActivityResultRegistry (outside library, not served).
package androidx.activity.result;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps launchers by key and request code. onLaunch starts the request; the host passes the result
 * back through dispatchResult. Results that come while the owner is stopped wait for ON_START.
 */
public abstract class ActivityResultRegistry {
    private static final int INITIAL_REQUEST_CODE = 0x10000;

    private int nextRequestCode = INITIAL_REQUEST_CODE;
    private final Map<String, Integer> keyToCode = new HashMap<>();
    private final Map<Integer, String> codeToKey = new HashMap<>();
    private final Map<String, Registration<?>> registrations = new HashMap<>();
    private final Map<String, ActivityResult> pendingResults = new HashMap<>();

    public abstract <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input,
            ActivityOptionsCompat options);

    public final <I, O> ActivityResultLauncher<I> register(String key, LifecycleOwner owner,
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("LifecycleOwner " + owner + " is attempting to register while current "
                    + "state is " + lifecycle.getCurrentState() + ". LifecycleOwners must call register before they "
                    + "are STARTED.");
        }
        Registration<O> registration = new Registration<>(contract, callback, false);
        registrations.put(key, registration);
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                registration.active = true;
                deliverPending(key, registration);
            } else if (event == Lifecycle.Event.ON_STOP) {
                registration.active = false;
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                unregister(key);
            }
        });
        return newLauncher(key, contract);
    }

    public final <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        Registration<O> registration = new Registration<>(contract, callback, true);
        registrations.put(key, registration);
        deliverPending(key, registration);
        return newLauncher(key, contract);
    }

    private <I> ActivityResultLauncher<I> newLauncher(String key, ActivityResultContract<I, ?> contract) {
        int requestCode = keyToCode.computeIfAbsent(key, k -> {
            int code = nextRequestCode++;
            codeToKey.put(code, k);
            return code;
        });
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, ActivityOptionsCompat options) {
                if (!keyToCode.containsKey(key)) {
                    throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher "
                            + "with contract " + contract + " and input " + input);
                }
                onLaunch(requestCode, contract, input, options);
            }

            @Override
            public void unregister() {
                ActivityResultRegistry.this.unregister(key);
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    final void unregister(String key) {
        // This stub drops the request code even while a launch is outstanding, so a later result
        // with that code is no longer matched. androidx keeps the mapping while a launched key's
        // result is still due.
        Integer code = keyToCode.remove(key);
        if (code != null) {
            codeToKey.remove(code);
        }
        registrations.remove(key);
        pendingResults.remove(key);
    }

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = codeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        Registration<?> registration = registrations.get(key);
        // This stub hands the result to any active registration. androidx delivers it only when
        // the key was launched from the registry, and otherwise keeps it pending.
        if (registration != null && registration.active) {
            registration.deliver(resultCode, data);
        } else {
            pendingResults.put(key, new ActivityResult(resultCode, data));
        }
        return true;
    }

    private void deliverPending(String key, Registration<?> registration) {
        ActivityResult pending = pendingResults.remove(key);
        if (pending != null) {
            registration.deliver(pending.getResultCode(), pending.getData());
        }
    }

    private static final class Registration<O> {
        final ActivityResultContract<?, O> contract;
        final ActivityResultCallback<O> callback;
        boolean active;

        Registration(ActivityResultContract<?, O> contract, ActivityResultCallback<O> callback, boolean active) {
            this.contract = contract;
            this.callback = callback;
            this.active = active;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }
}

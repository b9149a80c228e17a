package com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the sign-in service of a live screen. Each forum activity creates its own SignInService
 * as a lifecycle observer, which registers itself here when the activity is created; the service
 * of a destroyed activity is not handed out.
 */
public final class SignInServiceFactory {
    private static final Map<Class<?>, Entry> SERVICES = new ConcurrentHashMap<>();

    private SignInServiceFactory() {
    }

    /**
     * Keeps the service of this screen, replacing the one of an earlier instance of the same
     * activity class.
     *
     * @param owner   the activity the service observes
     * @param service its sign-in service
     */
    static void register(LifecycleOwner owner, SignInService service) {
        SERVICES.put(owner.getClass(), new Entry(owner, service));
    }

    /**
     * 获取登录服务
     *
     * @param activityClass class of the activity that asks for sign-in
     * @return the service of the live activity of that class, or null when none is alive
     */
    public static SignInService getSignInService(Class<?> activityClass) {
        if (activityClass == null) {
            return null;
        }
        Entry entry = SERVICES.get(activityClass);
        if (entry == null) {
            return null;
        }
        LifecycleOwner owner = entry.owner.get();
        if (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            SERVICES.remove(activityClass, entry);
            return null;
        }
        return entry.service;
    }

    private static final class Entry {
        private final WeakReference<LifecycleOwner> owner;

        private final SignInService service;

        Entry(LifecycleOwner owner, SignInService service) {
            this.owner = new WeakReference<>(owner);
            this.service = service;
        }
    }
}

// Stand-in for the card engine's FLEngine (outside library, not served).
package com.huawei.flexiblelayout;

import android.content.Context;

import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.card.VerticalNode;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.impl.CardExposureServiceImpl;
import com.huawei.flexiblelayout.services.imageloader.ImageLoaderService;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The card engine, one per app: the registry of card types (type name to cell class; the data class is the
 * cell's generic argument), the global services, the config and the default data parser.
 */
public final class FLEngine {
    private static final String TAG = "FLEngine";

    private static volatile FLEngine instance;

    @SuppressWarnings("rawtypes")
    private final Map<String, Class<? extends FLCell>> cells = new ConcurrentHashMap<>();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private volatile FLConfig config = FLConfig.newConfig();

    private volatile FLDataParser defaultParser;

    private FLEngine() {
        register(FLayoutSpec.NODE, VerticalNode.class);
        registerService(CardActionService.class, new CardActionService());
        registerService(ImageLoaderService.class, new ImageLoaderService());
        registerService(CardExposureService.class, new CardExposureServiceImpl());
    }

    public static FLEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (FLEngine.class) {
                if (instance == null) {
                    instance = new FLEngine();
                }
            }
        }
        return instance;
    }

    /** Registers (or replaces) the cell class for a card type. */
    @SuppressWarnings("rawtypes")
    public void register(String type, Class<? extends FLCell> cellClass) {
        if (type != null && cellClass != null) {
            cells.put(type, cellClass);
        }
    }

    /** A new cell for the type, or null when the type is not registered or cannot be made. */
    public FLCell<?> createCell(String type) {
        @SuppressWarnings("rawtypes")
        Class<? extends FLCell> cellClass = type == null ? null : cells.get(type);
        if (cellClass == null) {
            Log.w(TAG, "no cell registered for type: " + type);
            return null;
        }
        try {
            java.lang.reflect.Constructor<? extends FLCell> constructor = cellClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            FLCell<?> cell = constructor.newInstance();
            cell.setType(type);
            return cell;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "cannot create cell for type: " + type, e);
            return null;
        }
    }

    /**
     * The data class of a type: the most specific FLCardData class among the generic arguments of the cell
     * class and its superclasses; FLNodeData or FLCardData when there is none or the type is unknown.
     */
    public Class<? extends FLCardData> getDataClass(String type) {
        Class<?> cellClass = type == null ? null : cells.get(type);
        Class<? extends FLCardData> best = cellClass != null && FLNode.class.isAssignableFrom(cellClass)
                ? FLNodeData.class : FLCardData.class;
        for (Class<?> c = cellClass; c != null && c != FLCard.class && c != FLNode.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                Class<?> argClass = arg instanceof Class ? (Class<?>) arg
                        : arg instanceof TypeVariable && ((TypeVariable<?>) arg).getBounds()[0] instanceof Class
                        ? (Class<?>) ((TypeVariable<?>) arg).getBounds()[0] : null;
                if (argClass != null && best.isAssignableFrom(argClass)) {
                    best = argClass.asSubclass(FLCardData.class);
                }
            }
        }
        return best;
    }

    public <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(services.get(serviceClass));
    }

    /** The service registered for this layout (or a layout above it), else the global one. */
    public <T> T getService(Class<T> serviceClass, FLayout layout) {
        for (FLayout current = layout; current != null; current = current.getParent()) {
            Object service = current.getScopedService(serviceClass);
            if (service != null) {
                return serviceClass.cast(service);
            }
        }
        return getService(serviceClass);
    }

    public <T> void registerService(Class<T> serviceClass, T service) {
        if (service == null) {
            services.remove(serviceClass);
        } else {
            services.put(serviceClass, service);
        }
    }

    public <T> void registerService(Class<T> serviceClass, T service, FLayout layout) {
        if (layout == null) {
            registerService(serviceClass, service);
        } else {
            layout.putScopedService(serviceClass, service);
        }
    }

    public void unregisterService(Class<?> serviceClass, FLayout layout) {
        if (layout == null) {
            services.remove(serviceClass);
        } else {
            layout.putScopedService(serviceClass, null);
        }
    }

    public FLConfig getConfig() {
        return config;
    }

    public void setConfig(FLConfig config) {
        this.config = config == null ? FLConfig.newConfig() : config;
    }

    public FLDataParser getDefaultParser() {
        return defaultParser;
    }

    public void setDefaultParser(FLDataParser parser) {
        this.defaultParser = parser;
    }
}

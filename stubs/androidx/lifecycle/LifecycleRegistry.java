// Stand-in for androidx.lifecycle-runtime LifecycleRegistry (outside library, not served).
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A Lifecycle whose state its owner moves; observers are brought to the current state in order. */
public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, Entry> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        Entry entry = new Entry(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, entry);
        sync(entry);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void setCurrentState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        List<Entry> entries = new ArrayList<>(observers.values());
        if (entries.isEmpty()) {
            return;
        }
        boolean down = entries.get(0).state.compareTo(newState) > 0;
        for (int i = 0; i < entries.size(); i++) {
            sync(entries.get(down ? entries.size() - 1 - i : i));
        }
    }

    public void handleLifecycleEvent(Event event) {
        setCurrentState(event.getTargetState());
    }

    private void sync(Entry entry) {
        while (observers.get(entry.key) == entry && entry.state != state) {
            Event event = entry.state.compareTo(state) < 0 ? Event.upFrom(entry.state) : Event.downFrom(entry.state);
            if (event == null) {
                return;
            }
            entry.state = event.getTargetState();
            entry.observer.onStateChanged(owner, event);
        }
    }

    private static final class Entry {
        final LifecycleObserver key;
        final LifecycleEventObserver observer;
        State state;

        Entry(LifecycleObserver key, State state) {
            this.key = key;
            this.observer = Lifecycling.lifecycleEventObserver(key);
            this.state = state;
        }
    }
}

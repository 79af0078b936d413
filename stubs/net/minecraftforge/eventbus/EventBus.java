// Stand-in for net.minecraftforge.eventbus.EventBus: the IEventBus implementation (reflective @SubscribeEvent registration, priority dispatch).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** One listener: a @SubscribeEvent method (type known) or an addListener consumer (type learnt per event class). */
    private static final class Listener {
        final Class<?> type;            // null for a consumer whose event type is not known
        final EventPriority priority;
        final boolean receiveCanceled;
        final Method method;            // reflective handler, or null
        final Object owner;             // instance for instance methods, null for static
        final Consumer<Event> consumer; // addListener consumer, or null
        final Set<Class<?>> accepts = ConcurrentHashMap.newKeySet();
        final Set<Class<?>> rejects = ConcurrentHashMap.newKeySet();
        final int order;

        Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Method method, Object owner,
                 Consumer<Event> consumer, int order) {
            this.type = type;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.method = method;
            this.owner = owner;
            this.consumer = consumer;
            this.order = order;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> targets = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<Class<?>, Listener[]> byClass = new ConcurrentHashMap<>();

    @Override
    public synchronized void register(Object target) {
        if (!targets.add(target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> found = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
                found.add(m);
            }
            if (isClass) break;
        }
        // Forge does not sort handlers by name; here handlers of equal priority from one target
        // run in alphabetical method order.
        found.sort(Comparator.comparing(Method::getName)); // stable order independent of reflection order
        for (Method m : found) {
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                        + params.length + " arguments; event handler methods must take exactly one Event subtype argument.");
            }
            m.setAccessible(true);
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            listeners.add(new Listener(params[0], ann.priority(), ann.receiveCanceled(), m, isClass ? null : target, null,
                    listeners.size()));
        }
        byClass.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Consumer<T> consumer) {
        // Unlike Forge, which resolves the consumer's event type when it is added and throws if it
        // cannot, the stub stores a null type and learns the matching classes while posting.
        listeners.add(new Listener(null, EventPriority.NORMAL, false, null, null, (Consumer<Event>) consumer,
                listeners.size()));
        byClass.clear();
    }

    @Override
    public boolean post(Event event) {
        Class<?> cls = event.getClass();
        Listener[] list = byClass.computeIfAbsent(cls, this::collect);
        for (Listener l : list) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.method != null) {
                invoke(l, event);
            } else if (!l.rejects.contains(cls)) {
                callConsumer(l, event, cls);
            }
        }
        return event.isCanceled();
    }

    private synchronized Listener[] collect(Class<?> cls) {
        List<Listener> out = new ArrayList<>();
        for (Listener l : listeners) {
            // A consumer listener is collected for every event class, so it is tried at least once
            // even on events Forge would never hand it.
            if (l.type == null || l.type.isAssignableFrom(cls)) out.add(l);
        }
        out.sort(Comparator.<Listener, Integer>comparing(l -> l.priority.ordinal()).thenComparingInt(l -> l.order));
        return out.toArray(new Listener[0]);
    }

    private static void invoke(Listener l, Event event) {
        try {
            l.method.invoke(l.owner, event);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls an addListener consumer. A consumer built for another event type fails its cast before running any of its
     * body: that ClassCastException has no frame between the consumer and this method, and teaches the listener to skip
     * this event class.
     */
    private static void callConsumer(Listener l, Event event, Class<?> cls) {
        try {
            l.consumer.accept(event);
            l.accepts.add(cls);
        } catch (ClassCastException e) {
            // A cast failure inside the consumer's body, or on a class it has already accepted, is
            // rethrown rather than taken as a type mismatch.
            if (l.accepts.contains(cls) || !castFailedAtEntry(e, l.consumer.getClass().getName())) throw e;
            l.rejects.add(cls);
        }
    }

    private static boolean castFailedAtEntry(ClassCastException e, String consumerClass) {
        StackTraceElement[] st = e.getStackTrace();
        int i = 0;
        while (i < st.length && st[i].getClassName().equals(consumerClass)) i++;
        return i >= st.length || (st[i].getClassName().equals(EventBus.class.getName())
                && st[i].getMethodName().equals("callConsumer"));
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) return r;
        if (t instanceof Error err) throw err;
        return new RuntimeException(t);
    }
}

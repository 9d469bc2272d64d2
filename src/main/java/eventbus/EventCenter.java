/*
 * Keeps one process-wide list of subscribers. post walks that list, finds each subscriber's public
 * one-argument @OnEvent methods by reflection on every post, and calls those whose parameter type
 * matches the event's class or one of its supertypes.
 */
package eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import subscriber.OnEvent;

/**
 * The app's event bus: post hands an event, on the posting thread, to each registered object's
 * {@link OnEvent} methods whose parameter type accepts it.
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();
    /**
     * Copy-on-write, so handlers may register or unregister during a post; the post already in
     * progress keeps iterating the old snapshot.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // Duplicates are judged by equals, so an object registered twice is still called only once
        // per post.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : handlers(subscriber.getClass())) {
                // A null event matches no handler, because isInstance(null) is false.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // A handler's exception is rethrown wrapped, and that stops delivery to
                        // the remaining handlers and subscribers.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static List<Method> handlers(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so non-public handlers
        // are never found.
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(OnEvent.class) && method.getParameterTypes().length == 1) {
                methods.add(method);
            }
        }
        return methods;
    }
}

package com.oblalin.gdx.event;

import com.badlogic.gdx.Gdx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Allows broadcasting events across different classes using {@link #post(Object)} without having to keep track of any
 * classes. Classes that want to listen for certain types of events have to use {@link #register(Object)} and
 * {@link #unregister(Object)}.
 */
public class EventManager {
    /**
     * Keyed by the exact parameter class of each onEvent method. A posted event reaches only
     * subscribers whose parameter class equals the event's runtime class, never a supertype's.
     */
    private static Map<Class, List<EventSubscriber>> eventSubscribersMap = new HashMap<Class, List<EventSubscriber>>();

    /**
     * Adds the given object to the event system. Make sure the given object is a class that contains public methods
     * named onEvent with a single parameter. Whenever an event is posted that matches the parameter type, the
     * appropriate onEvent is called.
     */
    public static void register(Object eventSubscriber) {
        List<Class> subscribedEvents = getOnEventParameterClasses(eventSubscriber);
        for (Class event : subscribedEvents) {
            if (!eventSubscribersMap.containsKey(event)) {
                eventSubscribersMap.put(event, new ArrayList<EventSubscriber>());
            }
            // Adds one entry per onEvent parameter class. Registering the same object twice adds a
            // second entry, so it would be called twice per event.
            eventSubscribersMap.get(event).add(new EventSubscriber(eventSubscriber));
        }
    }

    /**
     * Removes the given object from the event system. After this call, calling post() to fire an event will not result
     * in calling the given object's onEvent function.
     */
    public static void unregister(Object eventSubscriber) {
        List<Class> subscribedEvents = getOnEventParameterClasses(eventSubscriber);
        for (Class event : subscribedEvents) {
            List<EventSubscriber>  eventSubscribers = eventSubscribersMap.get(event);
            if (eventSubscribers == null) {
                continue;
            }
            Iterator<EventSubscriber> it = eventSubscribers.iterator();
            while (it.hasNext()) {
                EventSubscriber subscriber = it.next();
                // EventSubscriber.equals compares its wrapped object by identity with the raw
                // subscriber passed in here. The break removes just one entry per class, so a
                // doubly registered object needs two unregister calls.
                if (subscriber.equals(eventSubscriber)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Goes through all objects that have registered for this type of event calling their appropriate onEvent method.
     * Objects must be registered beforehand, by calling the register() method.
     */
    public static void post(final Object event) {
        // Events with no entry for their class are dropped without being queued. An entry left
        // empty by unregister still queues a runnable that does nothing.
        if (eventSubscribersMap.containsKey(event.getClass())) {
            // Delivery is deferred to the render thread. The list is looked up when the runnable
            // runs, so register and unregister calls made between post and that run affect who
            // receives the event. A copy is iterated, so a handler may register or unregister.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    for (EventSubscriber subscriber : new ArrayList<EventSubscriber>(eventSubscribersMap.get(event.getClass()))) {
                        subscriber.fireOnEvent(event);
                    }
                }
            });
        }
    }

    private static List<Class> getOnEventParameterClasses(Object subscriber) {
        // getDeclaredMethods sees only methods declared on the runtime class itself. onEvent
        // methods inherited from superclasses are not picked up.
        Method[] methods = subscriber.getClass().getDeclaredMethods();

        List<Class> classes = new ArrayList<Class>();

        // Go through all methods in the subscriber
        for (Method method : methods) {
            // Find the ones with the name onEvent and exactly one parameter
            if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1) {
                classes.add(method.getParameterTypes()[0]);
            }
        }

        return classes;
    }

    /**
     * Helper class to manage calling the correct onEvent method
     * depending on the passed event's class.
     */
    private static class EventSubscriber {
        private Object subscriber;
        private Map<Class, Method> methods = new HashMap<Class, Method>();

        private EventSubscriber(Object subscriber) {
            this.subscriber = subscriber;
            this.methods = getOnEventMethods(subscriber);
        }

        /**
         * Calls this object's on event method corresponding to the
         * class of the given event by invoking the appropriate method
         * using reflection.
         */
        public void fireOnEvent(Object event) {
            // The lookup is by exact class. A wrapper holding several onEvent methods fires only
            // the one matching this event.
            Method method = methods.get(event.getClass());
            if (method != null) {
                try {
                    // Exceptions thrown by a handler arrive wrapped in InvocationTargetException
                    // and are only logged, so the remaining subscribers still run.
                    method.invoke(subscriber, event);
                } catch (IllegalAccessException e) {
                    Gdx.app.log("fireOnEvent", e.getMessage());
                } catch (InvocationTargetException e) {
                    Gdx.app.log("fireOnEvent", e.getMessage());
                }
            }
        }

        @Override
        public boolean equals(Object obj) {
            return subscriber == obj;
        }

        private static Map<Class, Method> getOnEventMethods(Object subscriber) {
            Method[] declaredMethods = subscriber.getClass().getDeclaredMethods();
            Map<Class, Method> methodsMap = new HashMap<Class, Method>();
            for (Method method : declaredMethods) {
                if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1) {
                    // Lets the handler run even when its class is not public.
                    method.setAccessible(true);
                    methodsMap.put(method.getParameterTypes()[0], method);
                }
            }
            return methodsMap;
        }
    }
}

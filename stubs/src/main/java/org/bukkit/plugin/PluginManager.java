// Stand-in for the game server's PluginManager (not rebuilt): which plug-ins are enabled, and the listeners
// that each event is handed to, in the order of their priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    /** Names of the enabled plug-ins: the loaded ones and the stand-ins that the console installed. */
    public final Set<String> enabled = new HashSet<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    public synchronized void registerEvents(Listener listener, JavaPlugin plugin) {
        // Finds only public methods here; Bukkit also registers non-public handler methods a
        // listener declares.
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Object[]{listener, method});
            }
        handlers.sort(Comparator.comparing(handler -> ((Method) handler[1]).getAnnotation(EventHandler.class).priority()));
    }

    public synchronized void unregister(Listener listener) {
        handlers.removeIf(handler -> handler[0] == listener);
    }

    public void callEvent(Event event) {
        List<Object[]> copy;
        synchronized (this) {
            copy = new ArrayList<>(handlers);
        }
        for (Object[] handler : copy) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event))
                continue;
            try {
                method.invoke(handler[0], event);
            } catch (ReflectiveOperationException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + method, e.getCause());
            }
        }
    }
}

package com.bytedance.ttgame.framework.module.spi.boot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the boot tasks that the modules declare, one per task class, and runs each once.
 */
public class BootManager {
    private static final BootManager INSTANCE = new BootManager();
    private final Map<Class<?>, BootTask> tasks = new LinkedHashMap<>();

    public static BootManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(Class<?> type, BootTask task) {
        tasks.put(type, task);
    }

    /** Runs and removes every added task, the lower triggerOn first. */
    public void start() {
        List<BootTask> list;
        synchronized (this) {
            list = new ArrayList<>(tasks.values());
            tasks.clear();
        }
        list.sort(Comparator.comparingInt(BootTask::triggerOn));
        for (BootTask task : list) {
            if (task.runOn() == 0) {
                task.init();
            } else {
                new Thread(task::init, "boot-" + task.getClass().getSimpleName()).start();
            }
        }
    }
}

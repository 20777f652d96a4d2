/*
 * Eager singleton holding a growing list of objects; add never removes or deduplicates, so an
 * object added twice is kept twice.
 */
package com.drarivo.epicfails.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's long-lived services referenced for the life of the process.
 */
public class SingletonHolder {

    private static final SingletonHolder INSTANCE = new SingletonHolder();

    private final List<Object> services = new ArrayList<>();

    public static SingletonHolder getInstance() {
        return INSTANCE;
    }

    public void add(Object service) {
        services.add(service);
    }
}

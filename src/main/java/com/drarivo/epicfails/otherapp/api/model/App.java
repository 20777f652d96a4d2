/*
 * Plain data holder that Gson fills by field name from the backend's JSON; it has getters only.
 */
package com.drarivo.epicfails.otherapp.api.model;

/**
 * Another app of the maker, as the backend lists it.
 */
public class App {

    private String name;
    private String packageName;
    private String icon;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }
}

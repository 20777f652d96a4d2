/*
 * Gson target for the apps call, holding the list found under the listApp key.
 */
package com.drarivo.epicfails.otherapp.api.model;

import java.util.List;

public class ResultDTO {

    private List<App> listApp;

    public List<App> getListApp() {
        return listApp;
    }
}

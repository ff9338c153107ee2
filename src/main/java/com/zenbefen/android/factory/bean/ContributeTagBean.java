package com.zenbefen.android.factory.bean;

/**
 * A sort (column) of contributions, shown as a tab.
 */
public class ContributeTagBean {
    private String id;
    private String name;

    public String getDataId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

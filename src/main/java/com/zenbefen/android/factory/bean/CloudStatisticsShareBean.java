/*
 * Serializable holder of four strings with getters and setters that store and return each value
 * untouched, with no checks. Being Serializable, an instance can be written whole with Java
 * serialization, for example as an Intent extra or into a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * What the statistics of a shared or viewed content report: its id, title, module and column.
 */
public class CloudStatisticsShareBean implements Serializable {
    /**
     * Each field is null until set, and no setter trims or rejects its input, so a null or empty
     * value passes straight through to whoever reads it.
     */
    private String id;
    private String title;
    private String module_id;
    private String column_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }
}

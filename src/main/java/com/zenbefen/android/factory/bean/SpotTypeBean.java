/*
 * Holds one spot sort as three strings, id, fid and name, each stored and returned exactly as
 * given through its setter and getter.
 */
package com.zenbefen.android.factory.bean;

/**
 * A sort (column) of the spot module.
 */
public class SpotTypeBean {
    private String id;
    private String fid;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

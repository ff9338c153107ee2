package com.zenbefen.android.factory.bean;

/**
 * One module of the app's head list (app_head): its sign, name and an optional outlink.
 */
public class ModuleBean {
    private String module_id;
    private String name;
    private String outlink;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}

/*
 * Holds one app entry's id, name, count, url, icon, description and version as a serializable
 * value object, filled through setters; only url, icon and version can be read back through
 * getters.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private String id;
    private String name;
    /**
     * A primitive int, so an entry whose count was never set reads 0 rather than null.
     */
    private int count;
    private String url;
    private String icon;
    private String description;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

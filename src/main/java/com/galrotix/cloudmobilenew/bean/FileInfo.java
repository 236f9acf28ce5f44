/*
 * Carries the metadata of one stored file or folder, such as identity, path, size, time, type,
 * hash and display links, as a serializable bean filled through setters and read through getters;
 * no method checks or converts a value.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class FileInfo implements Serializable {

    /**
     * id, name, path and the other strings are null until their setters run.
     */
    private String id;
    private String name;
    private String path;
    /**
     * folder tells a folder entry from a file entry; like starred it is false until set.
     */
    private boolean folder;
    /**
     * size is an int, so it holds at most 2,147,483,647, while timestamp is a long; neither setter
     * checks range or sign.
     */
    private int size;
    private long timestamp;
    private String ext;
    private String hash;
    /**
     * version defaults to 0 until setVersion runs; getVersion returns it unchanged.
     */
    private int version;
    private String owner;
    private String mime;
    private String remark;
    private String label;
    private String location;
    private String preview;
    private String thumbnail;
    private String url;
    /**
     * The explicit false matches the default a boolean field gets, so a new instance is unstarred
     * until setStarred(true).
     */
    private boolean starred = false;
    /**
     * count defaults to 0 and within this class is written only through setCount.
     */
    private int count;

    public void setSize(int size) {
        this.size = size;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isStarred() {
        return starred;
    }

    public String getUrl() {
        return url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public int getSize() {
        return size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getHash() {
        return hash;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getVersion() {
        return version;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getMime() {
        return mime;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLabel() {
        return label;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isFolder() {
        return folder;
    }

    public String getId() {
        return id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}

/*
 * Extends File with a selection flag that starts false.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.File;

public class SelectableFile extends File {

    private boolean selected;

    public SelectableFile(File file) {
        // Only the path is copied, so selection is not carried over; a null file throws
        // NullPointerException here.
        super(file.getPath());
    }

    public SelectableFile(String pathname) {
        super(pathname);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}

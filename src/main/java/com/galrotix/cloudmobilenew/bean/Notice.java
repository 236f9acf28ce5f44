/*
 * Holds one notice's id, title, content and time as strings; only content has a getter, and time
 * is kept as raw text without parsing.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class Notice implements Serializable {
    private String id;
    private String title;
    private String content;
    private String time;


    public String getContent() {
        return content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

/*
 * Extends BaseResponse with a FileNode list of notes, left null until setNotes assigns one.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.FileNode;

import java.util.List;

public class NoteListHolder extends BaseResponse {

    List<FileNode> notes;


    public void setNotes(List<FileNode> notes) {
        this.notes = notes;
    }

    public List<FileNode> getNotes() {
        return notes;
    }
}

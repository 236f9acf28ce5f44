/*
 * A serializable snapshot of one transfer: byte counts, speed, elapsed and remaining time, a
 * status text and an error message. Nothing is computed here. speed, elapsedMillis and
 * remainMillis are stored as given rather than derived from totalBytes and doneBytes, and every
 * number starts at 0.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class TransferProgress implements Serializable {
    private long totalBytes;
    private long doneBytes;
    private long speed;
    private long elapsedMillis;
    private long remainMillis;
    private String statusText;
    private String errorMsg;

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public long getDoneBytes() {
        return doneBytes;
    }

    public void setDoneBytes(long doneBytes) {
        this.doneBytes = doneBytes;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public void setRemainMillis(long remainMillis) {
        this.remainMillis = remainMillis;
    }
}

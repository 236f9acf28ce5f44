/*
 * Two transfer directions: download has ordinal 0 and upload has ordinal 1.
 */
package com.galrotix.cloudmobilenew.bean;

public enum TransferType {
    download, upload
}

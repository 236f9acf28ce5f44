package com.galrotix.cloudmobilenew.bean;

/**
 * 资源种类
 */
public enum ResourceKind {

    /**
     * The constant names are lowercase, and name() and valueOf match them exactly as written.
     * Renaming one changes the string it maps to.
     */
    yunpan,//云盘
    biaoqian//标签
}

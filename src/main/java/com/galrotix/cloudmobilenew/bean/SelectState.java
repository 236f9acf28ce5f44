/*
 * Two states for an item in a selectable list: normal or selected.
 */
package com.galrotix.cloudmobilenew.bean;

public enum SelectState {
    //普通状态
    normal,
    //被选中状态
    selected,
}

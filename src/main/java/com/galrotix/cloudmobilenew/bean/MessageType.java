/*
 * Three message kinds; ordinals follow declaration order, so xiaoxi is 0.
 */
package com.galrotix.cloudmobilenew.bean;

public enum MessageType {
    xiaoxi,
    tongzhi,
    gonggao
}

/*
 * Permission outcome passed to TTShareEventCallback.onPermissionGrantedEvent.
 */
package com.bytedance.ttgame.module.share.api.entity;

public enum TTSharePermissionType {
    GRANTED, DENIED
}

/*
 * Status values passed to TTShareEventCallback.onStatusEvent.
 */
package com.bytedance.ttgame.module.share.api.entity;

public enum TTShareStatus {
    SHOW, DISMISS
}

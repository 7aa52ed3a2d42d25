/*
 * The kind of content a share sends, chosen by TTShareModel.getShareContentType.
 */
package com.bytedance.ttgame.module.share.api.entity;

public enum TTShareContentType {
    TEXT, H5, IMAGE, VIDEO
}

/*
 * Plain holder for IM settings: HTTP and WebSocket hosts, each with a Boe counterpart, inbox ids,
 * and app and service identifiers.
 */
package com.bytedance.ttgame.module.im;

import java.util.List;

/**
 * The "im" section of the SDK config.
 */
public class TTIMConfig {
    public String httpHost;
    public String httpHostBoe;
    public String wsHost;
    public String wsHostBoe;
    public List<Integer> inboxes;
    public String fpid;
    public int aid;
    public String appKey;
    public int service;
    public int method;
}

package com.bytedance.ttgame.module.location.api;

public final class R {

    private R() {}

}

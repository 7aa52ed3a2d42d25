package com.lannorio.ui;

public final class R {

    private R() {}
}

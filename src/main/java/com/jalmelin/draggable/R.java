package com.jalmelin.draggable;

public final class R {
    private R() {
    }
}

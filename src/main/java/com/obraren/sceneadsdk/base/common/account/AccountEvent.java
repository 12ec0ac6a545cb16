/*
 * Immutable pair of an int event code and an untyped payload; a receiver must cast data according
 * to what.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * An account event posted on EventBus: what happened and its data.
 */
public class AccountEvent {
    private final int what;
    private final Object data;

    public AccountEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}

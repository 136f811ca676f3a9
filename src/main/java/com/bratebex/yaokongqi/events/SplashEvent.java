/*
 * Event holding one int type; TYPE_DONE, value 1, is its only defined constant.
 */
package com.bratebex.yaokongqi.events;

public class SplashEvent {
    public static final int TYPE_DONE = 1;
    public int type;

    public SplashEvent(int type) {
        this.type = type;
    }
}

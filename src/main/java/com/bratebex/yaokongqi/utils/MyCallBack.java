/*
 * Callback with do-nothing defaults, so subclasses override only the hooks they need.
 */
package com.bratebex.yaokongqi.utils;

public abstract class MyCallBack<T> {

    public void onStart() { }

    public void onFinish() { }

    public void onSuccess(T t) { }

    public void onFail(String msg) { }

}

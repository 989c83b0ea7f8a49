/*
 * Abstract callback through which a result of type T is delivered, as getUserInfo does.
 */
package com.dorrania.common;

/**
 * 公共回调
 */

public abstract class CommonCallback<T> {


    public abstract void callback(T t);
}

/*
 * Stand-in for the QQ Connect SDK's result callback (com.tencent.tauth.http.Callback).
 */
package com.tencent.tauth.http;

public interface Callback {

    void onSuccess(Object obj);

    void onFail(int ret, String msg);
}

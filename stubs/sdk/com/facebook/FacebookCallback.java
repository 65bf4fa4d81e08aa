// Stand-in for the Facebook SDK's FacebookCallback (the SDK is not served here): only what this project calls.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}

/*
 * Callback that receives a successful response string through onSuccess.
 */
package com.symevex.xiche.utils;

public interface SuccessCallback {
    void onSuccess(String result);
}

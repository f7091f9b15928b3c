/*
 * Retrofit's Callback plus a request id, extras and a cancel flag, so one listener can tell its
 * replies apart and ignore those it no longer wants.
 */
package red.yelo.http;

import android.os.Bundle;

import retrofit.Callback;

/**
 * A Retrofit callback that carries a request id and can be cancelled.
 */
public interface RetroCallbackInterface<T> extends Callback<T> {

    int getRequestId();

    int setRequestId(int requestId);

    void cancel();

    void setExtras(Bundle extras);

    boolean isCanceled();
}

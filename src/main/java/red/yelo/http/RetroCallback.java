/*
 * Wraps a listener as a Retrofit callback. On success it passes the model and the request id; on
 * failure it passes the id, the HTTP status and the message. After cancel() both outcomes are
 * dropped, so a caller can stop a late reply from reaching a listener that is gone.
 */
package red.yelo.http;

import android.os.Bundle;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands a response to its listener with the request id it was made for, unless cancelled.
 */
public class RetroCallback<T> implements RetroCallbackInterface<T> {

    private final RetroResponseListener mListener;
    private int mRequestId;
    /**
     * Cancellation only blocks delivery; the request itself keeps running.
     */
    private boolean mCanceled;
    private Bundle mExtras;

    public RetroCallback(RetroResponseListener listener) {
        mListener = listener;
    }

    @Override
    public int getRequestId() {
        return mRequestId;
    }

    /**
     * Returns the id it was given, so the id can be set and used in one expression.
     */
    @Override
    public int setRequestId(int requestId) {
        mRequestId = requestId;
        return mRequestId;
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    @Override
    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public void success(T model, Response response) {
        // A null listener is allowed; the result is then discarded.
        if (!mCanceled && mListener != null) {
            mListener.success(model, mRequestId);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!mCanceled && mListener != null) {
            Response response = error.getResponse();
            // -1 means the error carried no HTTP response, as with a network failure, so callers
            // can tell it from a server status.
            mListener.failure(mRequestId, response == null ? -1 : response.getStatus(), error.getMessage());
        }
    }

    public interface RetroResponseListener {
        void success(Object model, int requestId);

        void failure(int requestId, int errorCode, String message);
    }
}

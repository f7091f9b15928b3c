/*
 * Subclasses override the three empty hooks. start calls onStart on the caller's thread and runs
 * the sign-in request on the thread-pool executor. It then calls onSuccess or onFailure from
 * onPostExecute on the main thread. The activity is used only for its application context, which
 * supplies the extra request parameters.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.os.AsyncTask;

import com.library.zomato.ordering.api.HttpClientHelper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AppUtils;

import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Signs the user in to the ordering API (order/login.xml with the phone and name the host stored),
 * stores the user id it answers and reports the access token, or a failure.
 */
abstract class LoaderCallback {

    protected void onStart() {
    }

    protected void onSuccess(String accessToken) {
    }

    protected void onFailure() {
    }

    public void start(final Activity activity) {
        onStart();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    OrderSDK sdk = OrderSDK.getInstance();
                    // Missing phone or username preferences are sent as empty values; both are
                    // URL-encoded as UTF-8.
                    String url = sdk.getApi_server() + "order/login.xml?phone=" + URLEncoder.encode(sdk.getSharedPreferences().getString("phone", ""), "UTF-8")
                            + "&name=" + URLEncoder.encode(sdk.getSharedPreferences().getString("username", ""), "UTF-8")
                            + AppUtils.getRequestParams(activity.getApplicationContext());
                    Document reply = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(AppUtils.getInputStream(HttpClientHelper.executeGet(new HttpGet(url))));
                    // Only the first access_token and user_id elements are read; a missing element
                    // makes item(0) return null.
                    Node token = reply.getElementsByTagName("access_token").item(0);
                    // user_id must parse as an integer once trimmed; otherwise the exception is
                    // caught and sign-in reports failure, even when a token came back.
                    Node userId = reply.getElementsByTagName("user_id").item(0);
                    // The signed-in user's id, which notifications and later requests read, stored
                    // as UserAddressesLoadTask stores it.
                    if (token != null && userId != null)
                        sdk.getSharedPreferences().edit().putInt("uid", Integer.parseInt(userId.getTextContent().trim())).commit();
                    return token == null ? null : token.getTextContent();
                } catch (Exception e) {
                    // Any network, parsing or number error ends here as a null token, which
                    // onPostExecute turns into onFailure.
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String token) {
                // A token of only whitespace counts as a failure; onSuccess receives the token
                // untrimmed.
                if (token != null && token.trim().length() > 0)
                    onSuccess(token);
                else
                    onFailure();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

/*
 * Inflates a toolbar and a WebView, titles the toolbar from the "tag_name" argument and loads the
 * "url" argument into the WebView. Both arguments are read from getArguments(), so the fragment
 * needs a Bundle that carries them.
 */
package red.yelo.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import red.yelo.R;

/**
 * Shows the page at arg "url" under the title in arg "tag_name".
 */
public class WebViewFragment extends AbstractYeloFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_web_view, container, false);
        Toolbar toolbar = contentView.findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(getArguments().getString("tag_name"));
        setToolbar(toolbar);
        WebView webView = contentView.findViewById(R.id.web_view);
        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return contentView;
    }
}

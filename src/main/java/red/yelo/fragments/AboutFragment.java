/*
 * Shows the about screen: a toolbar and four tappable cards for rating the app, contacting
 * support, the terms and the privacy policy. A single click handler, registered on all four cards,
 * picks the action by view id. It opens the store listing, a mail composer, or WebViewActivity
 * with a title and address taken from string resources.
 */
package red.yelo.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import red.yelo.R;
import red.yelo.activities.WebViewActivity;
import red.yelo.utils.Utils;

public class AboutFragment extends AbstractYeloFragment implements View.OnClickListener{
    public static final String TAG = "AboutFragment";
    private Toolbar mToolbar;
    private TextView privacy_policy, term_condition, support, rate_us;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the framework attaches the
        // returned view.
        init(container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_about_us, container, false);

        mToolbar = contentView.findViewById(R.id.my_awesome_toolbar);
        setToolbar(mToolbar);
        initialize(contentView);
        return contentView;
    }

    @Override
    protected Object getTaskTag() {
        // The instance hash code is the tag, so each fragment instance gets its own tag for the
        // tasks it starts.
        return hashCode();
    }

    public static AboutFragment newInstance(Bundle args) {
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after inflation: each id must exist in fragment_about_us, or findViewById returns
     * null and setOnClickListener throws a NullPointerException.
     */
    private void initialize(View contentView) {
        rate_us = contentView.findViewById(R.id.rate_us_card);
        support = contentView.findViewById(R.id.support_card);
        term_condition = contentView.findViewById(R.id.tnc_card);
        privacy_policy = contentView.findViewById(R.id.policy_card);
        rate_us.setOnClickListener(this);
        support.setOnClickListener(this);
        term_condition.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rate_us_card:
                final String appPackageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.support_card:
                // Opens mail to the support address with an empty subject and body.
                Utils.openMailIntent(getActivity(), getActivity().getResources().getString(R.string.support_email), "", "");
                break;
            case R.id.tnc_card:
                Intent browserIntent = new Intent(getActivity(), WebViewActivity.class);
                // The page title goes under the "tag_name" extra and the address under "url". The
                // policy card below uses the same keys.
                browserIntent.putExtra("tag_name", getActivity().getResources().getString(R.string.tnc_text));
                browserIntent.putExtra("url", getActivity().getResources().getString(R.string.tnc));
                startActivity(browserIntent);
                break;
            case R.id.policy_card:
                Intent browseIntent = new Intent(getActivity(), WebViewActivity.class);
                browseIntent.putExtra("tag_name", getActivity().getResources().getString(R.string.policy_text));
                browseIntent.putExtra("url", getActivity().getResources().getString(R.string.policy));
                startActivity(browseIntent);
                break;
            // Ids other than the four registered cards do nothing.
            default:
                break;
        }
    }
}

/*
 * Shows a WebViewFragment in the content frame, passing the launching intent's extras through
 * unchanged as the fragment's arguments. It loads the fragment only on first creation, so a
 * restored fragment is not duplicated.
 */
package red.yelo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import red.yelo.R;
import red.yelo.fragments.AbstractYeloFragment;
import red.yelo.fragments.WebViewFragment;

public class WebViewActivity extends AbstractYeloActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        if (savedInstanceState == null) {
            loadWebScreen();
        }
    }


    @Override
    protected Object getTaskTag() {
        return null;
    }

    private void loadWebScreen() {
        // The extras are null when the intent carried none.
        loadFragment(R.id.frame_content, (AbstractYeloFragment) Fragment.instantiate(this, WebViewFragment.class.getName(),
                        getIntent().getExtras()), "web_view",
                false, null);
    }
}

/*
 * Shows the about fragment, with no arguments, in the drawer layout's content frame, adding it
 * only when there is no saved state.
 */
package red.yelo.activities;

import android.os.Bundle;

import red.yelo.R;
import red.yelo.fragments.AboutFragment;

/**
 * The "more" screen of the menu: about the app.
 */
public class MoreActivity extends AbstractYeloActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        if (savedInstanceState == null) {
            loadFragment(R.id.frame_content, AboutFragment.newInstance(null), AboutFragment.TAG, false, null);
        }
    }
}

/*
 * Shows the wall-post search fragment, handing it the launching intent's extras unchanged; it is
 * added only when there is no saved state.
 */
package red.yelo.activities;

import android.os.Bundle;

import red.yelo.R;
import red.yelo.fragments.SearchWallPostFragment;

/**
 * The wall-post search, opened from the home's search action.
 */
public class SearchWallPostActivity extends AbstractYeloActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        if (savedInstanceState == null) {
            loadFragment(R.id.frame_content, SearchWallPostFragment.newInstance(getIntent().getExtras()),
                    SearchWallPostFragment.TAG, false, null);
        }
    }
}

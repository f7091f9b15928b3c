/*
 * Shows the weekly leaderboard fragment in the drawer layout's content frame, adding it only when
 * there is no saved state.
 */
package red.yelo.activities;

import android.os.Bundle;

import red.yelo.R;
import red.yelo.fragments.NewLeaderBoardFragment;

/**
 * The weekly leaderboard.
 */
public class LeaderBoardActivity extends AbstractYeloActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        if (savedInstanceState == null) {
            loadFragment(R.id.frame_content, NewLeaderBoardFragment.newInstance(), NewLeaderBoardFragment.TAG, false, null);
        }
    }
}

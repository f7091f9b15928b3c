/*
 * Hosts the home screen fragment and shows the tutorial over it until the tutorial has once
 * returned. The preference flag is the only state tying the two together.
 */
package red.yelo.activities;

import android.content.Intent;
import android.os.Bundle;

import red.yelo.R;
import red.yelo.fragments.HomeScreenFragment;
import red.yelo.utils.SharedPreferenceHelper;

/**
 * The launcher: the home screen.
 */
public class HomeActivity extends AbstractYeloActivity {

    private static final int REQUEST_TUTORIAL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        // Only a fresh start adds the fragment and checks the tutorial flag; a recreated activity
        // with saved state does neither.
        if (savedInstanceState == null) {
            loadFragment(R.id.frame_content, new HomeScreenFragment(), "home_screen", false, null);
            // The first start shows the tutorial.
            if (!SharedPreferenceHelper.getBoolean(R.string.pref_tutorial_shown)) {
                startActivityForResult(new Intent(this, TutorialActivity.class), REQUEST_TUTORIAL);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TUTORIAL) {
            // Any result code marks the tutorial as shown, including the user backing out of it,
            // so it never opens on its own again.
            SharedPreferenceHelper.set(R.string.pref_tutorial_shown, true);
        }
    }
}

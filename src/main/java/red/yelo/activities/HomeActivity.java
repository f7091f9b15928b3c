package red.yelo.activities;

import android.os.Bundle;

import red.yelo.R;
import red.yelo.fragments.HomeScreenFragment;

/**
 * The launcher: the home screen.
 */
public class HomeActivity extends AbstractYeloActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        if (savedInstanceState == null) {
            loadFragment(R.id.frame_content, new HomeScreenFragment(), "home_screen", false, null);
        }
    }

    @Override
    protected Object getTaskTag() {
        return hashCode();
    }
}

/*
 * Displays the tutorial in a TutorialFragment on first creation. When the user backs out, it
 * returns RESULT_OK to the caller with an empty place extra and then finishes.
 */
package red.yelo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import red.yelo.R;
import red.yelo.fragments.AbstractYeloFragment;
import red.yelo.fragments.TutorialFragment;

public class TutorialActivity extends AbstractYeloActivity {

    public static final String TAG = TutorialActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        if (null == savedInstanceState) {
            loadTutorialScreen();
        }
    }

    @Override
    protected Object getTaskTag() {
        return null;
    }


    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("place","");
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void loadTutorialScreen() {
        loadFragment(R.id.frame_content, (AbstractYeloFragment) Fragment.instantiate(this, TutorialFragment.class.getName()),
                "tutorial_screen", false, null);
    }
}

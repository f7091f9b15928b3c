/*
 * Shows the comment screen by passing the launching intent's service_id, as the only argument, to
 * a CommentFragment. The fragment is loaded into the content frame under the tag comment_post, on
 * first creation only.
 */
package red.yelo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import red.yelo.R;
import red.yelo.fragments.AbstractYeloFragment;
import red.yelo.fragments.CommentFragment;

public class CommentActivity extends AbstractYeloActivity {

    public static final String TAG = CommentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer);
        // This is skipped when state is restored, since the fragment comes back with the activity.
        if (null == savedInstanceState) {
            loadCommentScreen();
        }
    }


    @Override
    protected Object getTaskTag() {
        return null;
    }

    public void loadCommentScreen() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // A missing extra is stored as null.
        bundle.putString("service_id", intent.getStringExtra("service_id"));
        loadFragment(R.id.frame_content, (AbstractYeloFragment) Fragment.instantiate(this, CommentFragment.class.getName(),
                bundle), "comment_post", false, null);
    }
}

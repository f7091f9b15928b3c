/*
 * Hosts the chat-start screen: on first creation it copies the wall id, user id, tagged-user count
 * and optional from_wall flag from the launching intent into the arguments of a ChatInitFragment,
 * which is placed in the content frame.
 */
package red.yelo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import red.yelo.FriendFinderService;
import red.yelo.R;
import red.yelo.fragments.AbstractYeloFragment;
import red.yelo.fragments.ChatInitFragment;

public class ChatInit extends AbstractYeloActivity {

    public static final String TAG = "ChatInitActivity";

    private FriendFinderService myService;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Set the layout
         */
        setContentView(R.layout.activity_drawer);
        // Android restores previously added fragments when the activity is recreated, so loading
        // only when there is no saved state avoids a second copy.
        if (null == savedInstanceState) {
            loadChatInitScreen();
        }

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected Object getTaskTag() {
        return hashCode();
    }

    public void loadChatInitScreen() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("wall_id", intent.getStringExtra("wall_id"));
        bundle.putString("user_id", intent.getStringExtra("user_id"));
        // A missing count defaults to 0.
        bundle.putInt("tag_user_count", intent.getIntExtra("tag_user_count", 0));
        // from_wall is copied only when present, so the fragment can tell an absent flag from a
        // false one.
        if(intent.hasExtra("from_wall")) {
            bundle.putBoolean("from_wall", intent.getBooleanExtra("from_wall", false));
        }
        loadFragment(R.id.frame_content, (AbstractYeloFragment) Fragment.instantiate(this, ChatInitFragment.class.getName(),
                bundle), "tag_user", false, null);
    }
}

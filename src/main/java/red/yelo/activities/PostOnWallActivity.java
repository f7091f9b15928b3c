/*
 * Lets the user write a wall post, stores it locally in WALL_POSTS as the signed-in user's post,
 * then opens it in WallPostActivity. An empty trimmed message is ignored without feedback.
 */
package red.yelo.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import red.yelo.R;
import red.yelo.data.DBInterface;
import red.yelo.data.TableWallPosts;
import red.yelo.utils.AppConstants;
import red.yelo.utils.Utils;

/**
 * Writes a new post of the user into WALL_POSTS, then shows it.
 */
public class PostOnWallActivity extends AbstractYeloActivity implements View.OnClickListener {

    private EditText mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_on_wall);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(R.string.post_on_wall);
        setSupportActionBar(toolbar);
        mMessage = (EditText) findViewById(R.id.post_message);
        findViewById(R.id.post_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String message = mMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The same millisecond string serves as id and temp_id, and is passed on as the id extra
        // so WallPostActivity can find this row.
        String id = String.valueOf(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("temp_id", id);
        values.put("user_id", AppConstants.UserInfo.INSTANCE.getId());
        values.put("user_name", AppConstants.UserInfo.INSTANCE.getFirstName());
        values.put("message", message);
        // Stored as text; WallsViewActivity casts it to an integer when ordering posts.
        values.put("timestamp_epoch", String.valueOf(Utils.getCurrentEpochTime()));
        DBInterface.insert(TableWallPosts.NAME, null, values, true);
        Intent post = new Intent(this, WallPostActivity.class);
        post.putExtra("id", id);
        // Starting the post screen before finish leaves it in place of the compose screen, so back
        // does not return here.
        startActivity(post);
        finish();
    }
}

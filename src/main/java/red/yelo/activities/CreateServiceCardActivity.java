/*
 * Lets the user fill in a service card and saves it as a new SERVICES row. onCreate binds the
 * three fields and the save button. onClick reads them, returns without saving when the trimmed
 * title is empty, and builds the row from the fields, the user_id extra and the signed-in user's
 * first name before closing the screen.
 */
package red.yelo.activities;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import red.yelo.R;
import red.yelo.data.DBInterface;
import red.yelo.data.TableServices;
import red.yelo.utils.AppConstants;

/**
 * A new service card of the user (extra user_id): title, description and price, written into
 * SERVICES.
 */
public class CreateServiceCardActivity extends AbstractYeloActivity implements View.OnClickListener {

    private EditText mTitle;
    private EditText mDescription;
    private EditText mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_service_card);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(R.string.add_service);
        setSupportActionBar(toolbar);
        mTitle = (EditText) findViewById(R.id.service_title);
        mDescription = (EditText) findViewById(R.id.service_description);
        mPrice = (EditText) findViewById(R.id.service_price);
        findViewById(R.id.service_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String title = mTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        ContentValues values = new ContentValues();
        // The row id is the save time in milliseconds, written as text.
        values.put("id", String.valueOf(System.currentTimeMillis()));
        // The owner comes from the launching intent rather than from the signed-in user, and is
        // null when the extra is missing.
        values.put("user_id", getIntent().getStringExtra("user_id"));
        values.put("user_name", AppConstants.UserInfo.INSTANCE.getFirstName());
        values.put("title", title);
        values.put("service_description", mDescription.getText().toString().trim());
        values.put("service_price", mPrice.getText().toString().trim());
        DBInterface.insert(TableServices.NAME, null, values, true);
        // Closing returns to the caller; UserProfileActivity re-queries SERVICES in onResume, so a
        // new card appears there at once.
        finish();
    }
}

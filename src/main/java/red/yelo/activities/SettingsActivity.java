/*
 * Edits the user's first name and mobile number. onCreate fills the fields from UserInfo. onClick
 * writes both to the preferences, confirms with a toast and closes, unless the trimmed name is
 * empty.
 */
package red.yelo.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import red.yelo.R;
import red.yelo.utils.AppConstants;
import red.yelo.utils.SharedPreferenceHelper;

/**
 * The user's name and mobile number, kept in the preferences; an empty name is not saved.
 */
public class SettingsActivity extends AbstractYeloActivity implements View.OnClickListener {

    private EditText mName;
    private EditText mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(R.string.menu_settings);
        setSupportActionBar(toolbar);
        mName = (EditText) findViewById(R.id.settings_name);
        mMobile = (EditText) findViewById(R.id.settings_mobile);
        mName.setText(AppConstants.UserInfo.INSTANCE.getFirstName());
        mMobile.setText(AppConstants.UserInfo.INSTANCE.getMobileNumber());
        findViewById(R.id.settings_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = mName.getText().toString().trim();
        // With an empty name nothing is saved, no message is shown and the screen stays open.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        SharedPreferenceHelper.set(R.string.pref_first_name, name);
        // The mobile number is saved even when empty, which clears the stored one.
        SharedPreferenceHelper.set(R.string.pref_mobile_number, mMobile.getText().toString().trim());
        Toast.makeText(this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}

package com.library.zomato.ordering.order;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.library.zomato.ordering.R;

/**
 * Shows in R.id.fragment the one fragment its extras name, with the extras as its arguments.
 * Fragments report back through handleFragmentAction, which sets the result its caller reads.
 */
public class ZFragmentContainerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null && savedInstanceState == null) {
            Fragment fragment = null;
            String tag = null;
            if (extras.getBoolean("AddAddressFragment", false))
                fragment = new AddUserAddressFragment();
            if (fragment != null) {
                fragment.setArguments(extras);
                getFragmentManager().beginTransaction().add(R.id.fragment, fragment, tag).commit();
            }
        }
    }

    /**
     * Replaces the shown fragment, keeping the old one on the back stack.
     */
    void showFragment(Fragment fragment, Bundle arguments, String tag) {
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(R.id.fragment, fragment, tag).addToBackStack(null).commit();
    }

    /**
     * Ends the screen with RESULT_OK and the bundle as the result's extras (e.g. action ADD_ADDRESS
     * with the stored address).
     */
    public void handleFragmentAction(Bundle bundle) {
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    public void close() {
        finish();
    }
}

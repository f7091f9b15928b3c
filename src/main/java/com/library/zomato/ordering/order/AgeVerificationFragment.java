/*
 * Checks a birth date against the AgeLimitData in the arguments. On success it hands the dish from
 * the item argument back through the container activity's handleFragmentAction. The limit's
 * instruction text is shown first and replaced by its invalid text after a failed try; the user
 * can then pick another date and press proceed again.
 */
package com.library.zomato.ordering.order;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.AgeLimitData;

import java.util.Calendar;

/**
 * Asks for the birth date before an age-limited dish is added. Old enough: the date and the dish
 * go back to the menu (ageVerified); too young: the limit's invalid text is shown.
 */
public class AgeVerificationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ordering_age_verification, container, false);
        final AgeLimitData limit = (AgeLimitData) getArguments().getSerializable("ageLimitData");
        ((TextView) view.findViewById(R.id.age_message)).setText(limit.getInstructionText());
        view.findViewById(R.id.proceed_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker picker = view.findViewById(R.id.birth_date);
                Calendar birth = Calendar.getInstance();
                // Clears every field so the birth date starts at midnight, not at the current time
                // of day.
                birth.clear();
                birth.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                Calendar adult = (Calendar) birth.clone();
                // Gives the day the user reaches the limit. Example: someone born 17 years and 11
                // months ago, with a limit of 18, reaches it one month from now.
                adult.add(Calendar.YEAR, limit.getAgeLimit());
                // If that day is still in the future the user is too young. Reaching the limit
                // today passes, because midnight today is not after now.
                if (adult.after(Calendar.getInstance())) {
                    ((TextView) view.findViewById(R.id.age_message)).setText(limit.getInvalidText());
                    return;
                }
                Bundle result = new Bundle();
                result.putBoolean("ageVerified", true);
                result.putSerializable("item", getArguments().getSerializable("item"));
                result.putSerializable("birthDate", birth.getTime());
                ((ZFragmentContainerActivity) getActivity()).handleFragmentAction(result);
            }
        });
        return view;
    }
}

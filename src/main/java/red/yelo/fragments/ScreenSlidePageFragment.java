/*
 * Shows one tutorial page as a single TextView holding the entry of R.array.tutorial_pages at the
 * index stored in its arguments.
 */
package red.yelo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import red.yelo.R;

/**
 * One page of the tutorial: the text of its position.
 */
public class ScreenSlidePageFragment extends Fragment {

    /**
     * The position is kept in the arguments Bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static Fragment create(int position) {
        Bundle args = new Bundle();
        args.putInt("page", position);
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = (TextView) inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        // The position must be a valid index into tutorial_pages, or an
        // ArrayIndexOutOfBoundsException is thrown.
        page.setText(getResources().getStringArray(R.array.tutorial_pages)[getArguments().getInt("page")]);
        return page;
    }
}

/*
 * Runs a new-address form for the restaurant in the res_id argument. onActivityCreated binds the
 * fields, attaches the city, locality, enter-key and submit listeners, and starts CitiesTask.
 * CitiesTask loads the restaurant's cities with their localities into locationData and then gives
 * the city list to cityInput through a LocalityAdapter. The listener classes receive this
 * fragment, so its fields hold the form's shared state.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.MenuOption;
import com.library.zomato.ordering.data.OptionGroup;
import com.library.zomato.ordering.utils.AppUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The partner restaurant's address form: city and locality from the restaurant's list, address,
 * second line, mobile and name. AddAddressTask stores it and opens the menu for that address.
 */
public class DominosAddUserAddressFragment extends Fragment {

    Activity activity;
    AutoCompleteTextView cityInput, localityInput;
    View localityLabel, submitButton;
    EditText addressInput, addressLine2Input, mobileInput, nameInput;
    /**
     * Shared with the city and locality listeners, which are given this fragment.
     */
    int cityId, localityId;
    /**
     * Start as empty strings, not null.
     */
    String cityName = "", localityName = "";
    List localities;
    /**
     * Null until CitiesTask succeeds; after a failed load it stays null and the city field has no
     * adapter.
     */
    OptionGroup locationData;
    int restaurantId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ordering_dominos_add_address, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        View view = getView();
        // A missing res_id argument gives 0, which then goes into the cities request.
        restaurantId = getArguments().getInt("res_id");
        activity.setTitle(R.string.add_address);
        cityInput = view.findViewById(R.id.city_input);
        localityInput = view.findViewById(R.id.locality_input);
        localityLabel = view.findViewById(R.id.locality_label);
        addressInput = view.findViewById(R.id.address_input);
        addressLine2Input = view.findViewById(R.id.address_line2_input);
        mobileInput = view.findViewById(R.id.mobile_input);
        nameInput = view.findViewById(R.id.name_input);
        submitButton = view.findViewById(R.id.submit_button);
        // The city and locality fields each get focus, click and item listeners built with this
        // fragment, which they use to read and update the selection fields.
        cityInput.setOnFocusChangeListener(new CityFocusChangeListener(this));
        cityInput.setOnClickListener(new CityDropdownClickListener(this));
        cityInput.setOnItemClickListener(new CityItemClickListener(this));
        localityInput.setOnFocusChangeListener(new LocalityFocusChangeListener(this));
        localityInput.setOnClickListener(new LocalityDropdownClickListener(this));
        localityInput.setOnItemClickListener(new LocalityItemClickListener(this));
        nameInput.setOnEditorActionListener(new EnterKeyListener(this));
        submitButton.setOnClickListener(new SubmitAddressClickListener(this));
        // Runs on the thread pool so the request does not wait behind other AsyncTasks.
        new CitiesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Clears the old errors and hides the keyboard.
     */
    final void beforeSubmit() {
        // Errors from an earlier try are cleared so only the current check's errors remain; mobile
        // and name errors are not reset here.
        cityInput.setError(null);
        localityInput.setError(null);
        addressInput.setError(null);
        addressLine2Input.setError(null);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
    }

    /**
     * The restaurant's cities, each with its localities: cities/city (id, name,
     * localities/locality (id, name)).
     */
    class CitiesTask extends AsyncTask<Void, Void, OptionGroup> {
        @Override
        protected OptionGroup doInBackground(Void... params) {
            String url = OrderSDK.getInstance().getApi_server() + "order/dominos/cities.xml?res_id=" + restaurantId + AppUtils.getUrlParams(activity);
            try {
                // The options list is created before the loop adds to it.
                OptionGroup group = new OptionGroup();
                group.setOptions(new ArrayList<MenuOption>());
                // The cached response is parsed as UTF-8 XML, and every city element in the
                // document is collected, whatever its depth.
                NodeList cities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(ApiCache.fetch(url).getBytes("UTF-8"))).getElementsByTagName("city");
                for (int i = 0; i < cities.getLength(); i++) {
                    Element city = (Element) cities.item(i);
                    MenuOption option = option(city);
                    group.getOptions().add(option);
                    ArrayList<MenuOption> cityLocalities = new ArrayList<>();
                    // Searches only inside this city, so each city gets only its own localities.
                    NodeList nodes = city.getElementsByTagName("locality");
                    for (int j = 0; j < nodes.getLength(); j++)
                        cityLocalities.add(option((Element) nodes.item(j)));
                    // Localities are keyed by the city's id, which option stores with setPrice; a
                    // repeated id replaces the earlier list. A city without localities still gets
                    // an empty list.
                    group.optionMap.put(option.getPrice(), cityLocalities);
                }
                return group;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any network or parse failure ends up here as null.
            return null;
        }

        MenuOption option(Element element) {
            MenuOption option = new MenuOption();
            // The id goes into the option's price field. An element without an id or name, or with
            // a non-numeric id, throws, and that failure makes the whole load return null.
            option.setPrice(Integer.parseInt(element.getElementsByTagName("id").item(0).getTextContent().trim()));
            option.setName(element.getElementsByTagName("name").item(0).getTextContent());
            return option;
        }

        @Override
        protected void onPostExecute(OptionGroup group) {
            // Does nothing when the fragment is detached or the load failed.
            if (!isAdded() || group == null)
                return;
            locationData = group;
            // The city field gets only the top-level options; the localities stay in
            // locationData.optionMap.
            cityInput.setAdapter(new LocalityAdapter(DominosAddUserAddressFragment.this, activity, R.layout.ordering_cuisines_locality_list, group.getOptions()));
        }
    }
}

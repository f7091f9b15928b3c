/*
 * Supplies the rows of a country spinner from a list of Country objects, each row showing the
 * country name and a flag. The flag is a bundled drawable found by building its resource name from
 * the lower-cased ISO code. Both getItem and getItemId return the position rather than a Country.
 * defaultCountryCode is stored by the constructor.
 */
package red.yelo.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import red.yelo.R;
import red.yelo.models.Country;

public class CountrySpinnerAdapter extends BaseAdapter {


    private Context context;
    private String defaultCountryCode;
    private ArrayList<Country> countries;
    private LayoutInflater inflater = null;

    public CountrySpinnerAdapter(Context mContext,ArrayList<Country> countries,String defaultCountryCode) {

        this.context = mContext;
        this.countries = countries;
        this.defaultCountryCode = defaultCountryCode;


        // The context must be an Activity or this cast throws. Each adapter keeps its own
        // inflater, so none holds on to an Activity after its adapter is gone.
        inflater = (LayoutInflater) ((Activity)context).getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call; convertView is not reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        Country currentCountry = countries.get(position);
        view = inflater.inflate(R.layout.spinner_item, null);

        final TextView text = view.findViewById(R.id.country_name);
        final ImageView flag = view.findViewById(R.id.country_flag);

        text.setText(currentCountry.getCountryName());

        try{
            // For ISO "IN" the name is "drawable/in". getIdentifier looks it up in the app's own
            // package and returns 0 when no such drawable exists.
            String imageUrl = "drawable/"+currentCountry.getCountryIso().toLowerCase();
            int imageResource = context.getResources().getIdentifier(imageUrl, null, context.getPackageName());

            // The looked-up drawable is set as both the placeholder and the error image, so the
            // flag appears however the load ends.
            Glide.with(context)
                    .load("")
                    .placeholder(imageResource)
                    .error(imageResource)
                    .into(flag);
        }catch (Exception e){
            // A failure, such as a null ISO code, is only printed. The row is still returned with
            // its name and without a flag.
            e.printStackTrace();
        }
        return view;
    }

}

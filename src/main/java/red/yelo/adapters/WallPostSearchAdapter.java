/*
 * Builds a search list whose first three rows are fixed: title rows at positions 0 and 2, and a
 * header with two shortcut buttons at position 1. Every later position is a wall post card. All
 * rows index the same wallSearchArray, and the item count is its size, so the list's first three
 * entries only reserve those rows. Every click reaches PostClickListener.onChatClicked: a post
 * card sends type 0 with its id, the service button sends 1, and the order button sends 2.
 */
package red.yelo.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import red.yelo.R;
import red.yelo.retromodels.response.Wall;
import red.yelo.utils.Utils;

public class WallPostSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_HEADER=0;
    private final static int TYPE_ITEM=1;
    private final static int TYPE_OTHER_TEXT=2;

    /**
     * The constructor overwrites this empty list with its argument, which may be null;
     * getItemCount treats null as empty.
     */
    private ArrayList<Wall> wallSearchArray = new ArrayList<>();
    private Activity activity;
    private PostClickListener mPostClickListener;


    public WallPostSearchAdapter(Activity activity, final ArrayList<Wall> wallSearchArray, PostClickListener mPostClickListener) {
        this.wallSearchArray = wallSearchArray;
        this.activity = activity;
        this.mPostClickListener = mPostClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // The three types come from getItemViewType, and any other value throws.
        if (viewType==TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_search, parent, false);
            holder = new ItemViewHolder(v);

        }else if (viewType==TYPE_HEADER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header_wall_search, parent, false);
            holder = new ViewHeaderHolder(v);

        } else if(viewType==TYPE_OTHER_TEXT){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hearder_title, parent, false);
            holder = new ViewTitleHolder(v);
        }else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Stays empty when the elapsed-time formatting fails.
            String timeString="";

            if (holder instanceof ItemViewHolder) {

            final ItemViewHolder wallPostViewHolder = (ItemViewHolder) holder;
            Wall wallData = wallSearchArray.get(position);

            wallPostViewHolder.textViewName.setText(wallData.name);
            wallPostViewHolder.textViewText.setText(wallData.message);

            String tagName = wallData.groupName;
            // The row may show another post before, so its label and color are cleared first; they
            // are set only when the post has a group name. The color must be a string
            // Color.parseColor accepts, such as #FF5722.
            wallPostViewHolder.textViewGroup.setText("");
            wallPostViewHolder.textViewGroup.setBackgroundColor(Color.TRANSPARENT);
            if (tagName != null) {
                wallPostViewHolder.textViewGroup.setText(tagName.toUpperCase());
                if (!TextUtils.isEmpty(wallData.groupColor))
                    wallPostViewHolder.textViewGroup.setBackgroundColor(Color.parseColor(wallData.groupColor));
            }

            try {

                // Exceptions are swallowed, so a bad createdAt just leaves the time blank.
                timeString =  Utils.getElapsedTimeFormat(wallData.createdAt, activity);
            } catch (Exception e) {

            }

            wallPostViewHolder.textViewTime.setText("" + timeString);

            // Falls back to the city when the address is null or empty.
            String address = wallData.address;
            if (TextUtils.isEmpty(address)) {
                address = wallData.city;
            }
            wallPostViewHolder.textViewAddress.setText(" at "+address);

            // Stores the position so the shared postClickListener can find this post.
            wallPostViewHolder.cardView.setTag(R.string.tag_position, position);
            wallPostViewHolder.cardView.setOnClickListener(postClickListener);


        } else if (holder instanceof ViewHeaderHolder){

            final ViewHeaderHolder headerHolder = (ViewHeaderHolder) holder;

            // The two header buttons report types 1 and 2 through their own listeners.
            headerHolder.textViewService.setOnClickListener(serviceCardListener);
            headerHolder.textViewOrder.setOnClickListener(orderClickListener);
        } else if (holder instanceof ViewTitleHolder){
            ViewTitleHolder titleholder = (ViewTitleHolder) holder;

            // Only positions 0 and 2 map to this type, so every other position shown here is 2.
            if(position==0)
                titleholder.textViewTitle.setText("Suggestions");
            else
                titleholder.textViewTitle.setText("Search Results");


        }
    }

    @Override
    public int getItemCount() {
        return wallSearchArray == null ? 0 : wallSearchArray.size();
    }

    @Override
    public int getItemViewType(int position) {

        int viewType=TYPE_ITEM;

        // Position 0 → title, 1 → header, 2 → title, 3 and later → post card.
        if(position==0 || position==2){

            viewType=TYPE_OTHER_TEXT;
        }else if (position==1){

            viewType=TYPE_HEADER;
        }


        return viewType;
    }

    /**
     * The post click listener.
     */
    private final View.OnClickListener postClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPostClickListener != null) {
                int position = (int) v.getTag(R.string.tag_position);
                // Sends the post id with type 0.
                mPostClickListener.onChatClicked(wallSearchArray.get(position).id,0);
            }
        }
    };

    private final View.OnClickListener serviceCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPostClickListener != null) {
                // Shortcut clicks carry no post, so the item is an empty string.
                mPostClickListener.onChatClicked("",1);
            }
        }
    };

    private final View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPostClickListener != null) {
                mPostClickListener.onChatClicked("",2);
            }
        }
    };

    /**
     * item is a post id for type 0 and empty for types 1 and 2.
     */
    public interface PostClickListener{
        void onChatClicked(String item,int type);
    }

    /**
     * Holds the two shortcut buttons of the header row.
     */
    static class ViewHeaderHolder extends RecyclerView.ViewHolder{

        public TextView textViewService;
        public TextView textViewOrder;

        public ViewHeaderHolder(View itemView) {
            super(itemView);
            textViewService = itemView.findViewById(R.id.service_card_view);
            textViewOrder = itemView.findViewById(R.id.orderfood_view);
        }
    }

    /**
     * Holds the single label of a title row.
     */
    static class ViewTitleHolder extends RecyclerView.ViewHolder{

        public TextView textViewTitle;

        public ViewTitleHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.title_view);
        }
    }

    /* view holder */
    static class ItemViewHolder extends RecyclerView.ViewHolder  {
        public TextView textViewName;
        public TextView textViewTime;
        public TextView textViewAddress;
        public TextView textViewGroup;
        public TextView textViewText;
        public CardView cardView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.text_user_name);
            textViewTime = itemView.findViewById(R.id.post_time);
            textViewAddress = itemView.findViewById(R.id.text_location);
            textViewGroup = itemView.findViewById(R.id.tag_name);
            textViewText = itemView.findViewById(R.id.text_wall_text);
            cardView = itemView.findViewById(R.id.card_view_item);

        }
    }
}

/*
 * Shows a list of contacts read from a Cursor, drawing each row from the shared chat-item layout
 * with only the name and avatar visible. swapCursor installs the data. onBindViewHolder moves the
 * cursor to each row in turn, fills in the name, and shows either a remote photo or a rounded
 * letter tile. Each row's position is stored as a view tag. When a row is tapped, the click
 * listener reads that tag, moves the same cursor back to the row, and passes its chat_id,
 * user_name and user_image to the ViewClickListener. The cursor's position is therefore shared
 * state that binding and clicks both change.
 */
package red.yelo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import red.yelo.R;
import red.yelo.utils.AvatarBitmapTransformation;
import red.yelo.utils.Logger;
import red.yelo.utils.Utils;

public class ChatInitAdapter extends RecyclerView.Adapter<ChatInitAdapter.ChatInitViewHolder> {
    private static final String TAG = ChatInitAdapter.class.getSimpleName();
    private int mCount;
    private Cursor mChatCursor;
    private Context mContext;
    private ViewClickListener mViewClickListener;
    private boolean showHeader =true ;
    private String headerString = "Yelo Contacts";


    public ChatInitAdapter(Context mContext, ViewClickListener mViewClickListener) {
        this.mContext = mContext;
        this.mViewClickListener = mViewClickListener;
        mCount = 0;
    }

    /**
     * Gets the tapped view and three raw string columns of the tapped row, in the order chat_id,
     * user_name, user_image.
     */
    public interface ViewClickListener {
        void onPostClicked(View view, String chatId,String userName,String userImagePic);

    }


    @Override
    public int getItemCount() {
        // Reports zero rows while no cursor is set or after it is closed, so onBindViewHolder is
        // never asked to read from one.
        return mChatCursor != null && !mChatCursor.isClosed() ? mChatCursor.getCount() : 0;
    }

    /**
     * The cursor must not be null, because its count is logged before and after the swap. The
     * previous cursor is returned without being closed, so the caller stays responsible for
     * closing it.
     */
    public Cursor swapCursor(Cursor cursor,boolean showHeader) {

        Logger.d("newCursor","newCursor = "+cursor.getCount());

       this.showHeader = showHeader;

        Cursor oldCursor = mChatCursor;
        mChatCursor = cursor;

        // Rebinds every visible row, because the old cursor's positions no longer match the new
        // one.
        notifyDataSetChanged();

        Logger.d("mChatCursor","mChatCursor = "+mChatCursor.getCount());
        return oldCursor;
    }

    @Override
    public ChatInitViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChatInitViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_chat_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ChatInitViewHolder chatViewHolder, int position) {

        // Must run first because every column read below comes from the cursor's current row, and
        // the click listener may have moved the cursor since the last bind.
        mChatCursor.moveToPosition(position);

        chatViewHolder.footerView.setVisibility(View.GONE);

        // The position is kept under the R.string.notification key so that mChatClickListener can
        // find this row's cursor position again.
        chatViewHolder.chatFullView.setTag(R.string.notification, position);
        chatViewHolder.chatFullView.setOnClickListener(mChatClickListener);

        String user_name = mChatCursor.getString(mChatCursor.getColumnIndex("user_name"));
        String image_url = mChatCursor.getString(mChatCursor.getColumnIndex("user_image"));

        chatViewHolder.textName.setText("" + user_name);

        ColorGenerator generator = ColorGenerator.DEFAULT;
        // The colour is keyed on the upper-cased first letter, so "amit" and "Anya" share both the
        // colour and the letter "A". The user_name must be non-empty, or charAt(0) throws.
        int color = generator.getColor(("" + user_name.charAt(0)).toUpperCase());
        // 24dp is converted to pixels for the current screen, for example 48px at a display
        // density of 2.0. It is then rounded to an int for the tile.
        float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, mContext.getResources().getDisplayMetrics());
        TextDrawable drawable = TextDrawable.builder()
                .buildRoundRect(("" + user_name.charAt(0)).toUpperCase(), color, Math.round(cornerRadius));

        // An empty URL, or one pointing at fallback assets, shows the letter tile directly. Any
        // other URL is loaded as a circular image, and the tile is passed in alongside it.
        if (image_url.isEmpty() || image_url.contains("assets/fallback/")) {
            chatViewHolder.imageUser.setImageDrawable(drawable);
        } else {

            Utils.loadCircularImage(mContext, chatViewHolder.imageUser, image_url,
                    AvatarBitmapTransformation.AvatarSize.NORMAL, drawable);
        }

        // These three fields exist in the shared chat layout but are hidden for contact rows.
        chatViewHolder.textTags.setVisibility(View.GONE);
        chatViewHolder.textChatMessage.setVisibility(View.GONE);
        chatViewHolder.textChatTime.setVisibility(View.GONE);

    }


    public static final class ChatInitViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageUser;
        public final TextView textTags;
        public final TextView textName;
        public final TextView textChatMessage;
        public final TextView textChatTime;
        public final TextView header;
        public final View footerView;
        public final View chatFullView;

        public ChatInitViewHolder(View convertView) {
            super(convertView);
            imageUser = convertView.findViewById(R.id.image_user);
            textTags = convertView.findViewById(R.id.text_tags);
            textName = convertView.findViewById(R.id.text_user_name);
            textChatMessage = convertView.findViewById(R.id.text_chat_message);
            textChatTime = convertView.findViewById(R.id.text_chat_time);
            header = convertView.findViewById(R.id.header);
            chatFullView = convertView.findViewById(R.id.chat_full_view);
            footerView = convertView.findViewById(R.id.footer_view);

        }
    }

    private View.OnClickListener mChatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mViewClickListener != null) {

                // Moves the cursor away from the row last bound. Any code that reads the cursor
                // afterward cannot assume it is still at the bound row.
                mChatCursor.moveToPosition((Integer) v.getTag(R.string.notification));
                mViewClickListener.onPostClicked(v, mChatCursor.getString(mChatCursor.getColumnIndex("chat_id"))
                        ,mChatCursor.getString(mChatCursor.getColumnIndex("user_name"))
                ,mChatCursor.getString(mChatCursor.getColumnIndex("user_image")));
            }
        }
    };
}

/*
 * Shows leaderboard rows from a database cursor (name, image URL, referral count, rank) in a
 * RecyclerView, drawing letter and rank badges with TextDrawable. Rows appear only once swapCursor
 * supplies an open cursor. Every bind moves the one shared cursor to the row's position and tags
 * the row layout with that position. The shared click listener reads the tag back, moves the
 * cursor again and reports the row's user_id and user_name to the LeadersActionClickListener. Each
 * row attached to the window is also handed to that listener through onLBViewCreated.
 */
package red.yelo.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.vinaysshenoy.okulus.OkulusImageView;

import red.yelo.R;
import red.yelo.utils.AvatarBitmapTransformation;
import red.yelo.utils.Utils;

public class NewLeaderBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "LeadersAdapter";
    private Context mContext;
    private Cursor mLeadersCursor;
    private LeadersActionClickListener mLeadersActionClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LearderBoardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_leaders_list, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The cast holds because onCreateViewHolder only creates LearderBoardViewHolder. Unlike
        // the click path, this call has no null check, so the listener passed to the constructor
        // must be non-null.
        mLeadersActionClickListener.onLBViewCreated((LearderBoardViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        // Returns zero while no cursor is set or it has been closed, so RecyclerView asks for no
        // binds in that state.
        return mLeadersCursor != null && !mLeadersCursor.isClosed() ? mLeadersCursor.getCount() : 0;
    }

    public NewLeaderBoardAdapter(Context context, LeadersActionClickListener postActionsClickListener) {
        super();
        mContext = context;
        mLeadersActionClickListener = postActionsClickListener;
    }


    /**
     * Swaps the Leaders cursor for a new one.
     *
     * @param newCursor The new Cursor to set
     * @return The old cursor, if one was set before
     */
    public Cursor swapCursor(Cursor newCursor) {
        // The old cursor is returned, not closed, so closing it is up to the caller.
        Cursor oldCursor = this.mLeadersCursor;
        mLeadersCursor = newCursor;
        this.notifyDataSetChanged();
        return oldCursor;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LearderBoardViewHolder) {
            // The cursor is shared with getItem and the click listener, which also move it. The
            // column reads below must therefore follow this move directly.
            mLeadersCursor.moveToPosition(position);
            LearderBoardViewHolder lBoardViewHolder = (LearderBoardViewHolder) holder;
            // Stores the position the cursor actually moved to. The click listener reads this tag
            // to find the row again.
            lBoardViewHolder.listLayout.setTag(R.string.tag_position, mLeadersCursor.getPosition());
            lBoardViewHolder.listLayout.setOnClickListener(leaderClickListener);

            String name = mLeadersCursor.getString(mLeadersCursor.getColumnIndex("user_name"));
            String imageUrl = mLeadersCursor.getString(mLeadersCursor.getColumnIndex("user_image"));
            String referralCount = mLeadersCursor.getString(mLeadersCursor.getColumnIndex("referral_count"));
            int rank = mLeadersCursor.getInt(mLeadersCursor.getColumnIndex("rank"));

            lBoardViewHolder.userName.setText(name);
            // The referral_count text gets a suffix, so "12" is shown as "12 points".
            lBoardViewHolder.totalPoints.setText(referralCount + " points");
            TextDrawable drawable = null;
            ColorGenerator generator = ColorGenerator.DEFAULT;
            Resources resources = mContext.getResources();
            int color;
            int whiteColor = Color.WHITE;
            float px;

            // The colour comes from the upper-cased first letter, so every name starting with "a"
            // or "A" gets the same colour. An empty name gets a random colour, which can differ on
            // each bind.
            if (!TextUtils.isEmpty(name)) {
                color = generator.getColor(("" + name.charAt(0)).toUpperCase());
            } else {
                color = generator.getRandomColor();
            }

            // The initial-letter placeholder is built only for a non-empty name. Otherwise
            // drawable stays null when passed to loadCircularImage.
            if (!TextUtils.isEmpty(name)) {
                px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
                drawable = TextDrawable.builder()
                        .buildRoundRect(("" + name.charAt(0)).toUpperCase(), color, Math.round(px));
            }

            // URLs containing "assets/fallback/" are treated like a missing image. An empty URL is
            // passed instead, leaving only the letter placeholder.
            if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("assets/fallback/")) {
                Utils.loadCircularImage(mContext, lBoardViewHolder.userImage, imageUrl, AvatarBitmapTransformation.AvatarSize.NORMAL, drawable);
            } else {
                Utils.loadCircularImage(mContext, lBoardViewHolder.userImage, "", AvatarBitmapTransformation.AvatarSize.NORMAL, drawable);
            }

            String rankText = ""+rank;
            // Rank badge corner radius is 16dp converted to pixels, e.g. 32 px on a density-2.0
            // screen. The badge reuses the name colour.
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            drawable = TextDrawable.builder().buildRoundRect(rankText, color, Math.round(px));
            Utils.loadCircularImage(mContext, lBoardViewHolder.userPosition, "", AvatarBitmapTransformation.AvatarSize.NORMAL, drawable);

            // The same rank text drawn on white goes into the whiteBg view.
            TextDrawable whiteDrawable = TextDrawable.builder().buildRoundRect(rankText, whiteColor, Math.round(px));
            Utils.loadCircularImage(mContext, lBoardViewHolder.whiteBg, "", AvatarBitmapTransformation.AvatarSize.NORMAL, whiteDrawable);
        }
    }

    /**
     * Holds the views of one layout_leaders_list row, looked up once in the constructor.
     */
    public static final class LearderBoardViewHolder extends RecyclerView.ViewHolder {
        LinearLayout listLayout;
        TextView userName;
        TextView referralCount;
        TextView totalPoints;
        OkulusImageView userImage;
        OkulusImageView whiteBg;
        OkulusImageView userPosition;

        public LearderBoardViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.username);
            referralCount = itemView.findViewById(R.id.referral_count);
            totalPoints = itemView.findViewById(R.id.total_points);
            userImage = itemView.findViewById(R.id.image_user);
            whiteBg = itemView.findViewById(R.id.white);
            userPosition = itemView.findViewById(R.id.image_user_position);
            listLayout = itemView.findViewById(R.id.list_layout);
        }
    }

    /**
     * Returns the adapter's own shared cursor moved to position, or null when none is set or it is
     * closed. Any later bind or click moves it again.
     */
    public Cursor getItem(int position) {
        if (mLeadersCursor != null && !mLeadersCursor.isClosed()) {
            mLeadersCursor.moveToPosition(position);
            return mLeadersCursor;
        }
        return null;
    }

    /**
     * Callbacks from the adapter: a row click with that row's user id and name, and each row
     * holder as it is attached.
     */
    public interface LeadersActionClickListener {
        void onLeaderClicked(View view,String id,String name);

        void onLBViewCreated(LearderBoardViewHolder viewHolder);
    }

    private final View.OnClickListener leaderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mLeadersActionClickListener != null) {
                // The tag was stored as an Integer in onBindViewHolder; the cast unboxes it.
                int position = (int) view.getTag(R.string.tag_position);
                mLeadersCursor.moveToPosition(position);
                // Reports the clicked view plus the user_id and user_name columns of that row.
                mLeadersActionClickListener.onLeaderClicked(view,mLeadersCursor.getString(mLeadersCursor.getColumnIndex("user_id")),mLeadersCursor.getString(mLeadersCursor.getColumnIndex("user_name")));
            }
        }
    };
}

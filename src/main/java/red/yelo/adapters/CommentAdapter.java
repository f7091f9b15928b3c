/*
 * Shows the comments on an item from a Cursor: the commenter's name, the comment text, the points
 * label, the star rating, an avatar and an elapsed-time label. swapCursor supplies the rows.
 * onBindViewHolder moves the single cursor to each position and reads the columns by name. Every
 * child view is tagged with its row position under R.string.tag_comment, but only the avatar gets
 * a click listener. When the avatar is tapped, that listener moves the cursor back to the tagged
 * row and reports its user_id and user_name through CommentViewClickListener.
 */
package red.yelo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import red.yelo.R;
import red.yelo.utils.Utils;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private static final String TAG = CommentAdapter.class.getSimpleName();
    private int mCount;
    private Cursor mCommentCursor;
    private Context mContext;
    private HashMap<String, String> mGroupColors = new HashMap<>();
    private CommentViewClickListener mCommentClickListener;

    public CommentAdapter(Context mContext, CommentViewClickListener mCommentClickListener) {
        this.mContext = mContext;
        this.mCommentClickListener = mCommentClickListener;
        mCount = 0;
    }

    /**
     * Receives the tapped avatar view and the raw user_id and user_name columns of its row.
     */
    public interface CommentViewClickListener {
        void onImageClicked(View view, String userID, String userName);
    }

    public static final class CommentViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView time;
        public final TextView commentMessage;
        public final TextView points;
        public final LinearLayout commentLayout;
        public final ImageView userPic;
        public final TextView ratingView;


        public CommentViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name_view);
            time = view.findViewById(R.id.date_stamp);
            commentMessage = view.findViewById(R.id.comment_textview);
            points = view.findViewById(R.id.total_points);

            commentLayout = view.findViewById(R.id.comment_layout);
            userPic = view.findViewById(R.id.comment_image);
            ratingView = view.findViewById(R.id.rating_view);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while the cursor is null or closed, so binding never reads from a missing
        // cursor.
        return mCommentCursor != null && !mCommentCursor.isClosed() ? mCommentCursor.getCount() : 0;
    }

    /**
     * A null cursor is accepted here, and getItemCount then reports zero. The old cursor is handed
     * back unclosed for the caller to close.
     */
    public Cursor swapCursor(Cursor cursor) {
        Cursor oldCursor = mCommentCursor;
        mCommentCursor = cursor;
        notifyDataSetChanged();
        return oldCursor;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_recommended_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int position) {

        // Every getString below reads the current cursor row, so the cursor must be positioned
        // here first. The click listener can leave it anywhere.
        mCommentCursor.moveToPosition(position);

        // The root view uses a different tag key, R.string.comments, from its children.
        // userImageClickListener reads only R.string.tag_comment.
        commentViewHolder.itemView.setTag(R.string.comments,position);
        commentViewHolder.name.setTag(R.string.tag_comment, position);
        commentViewHolder.time.setTag(R.string.tag_comment,position);
        commentViewHolder.commentMessage.setTag(R.string.tag_comment, position);
        commentViewHolder.points.setTag(R.string.tag_comment, position);

        commentViewHolder.commentLayout.setTag(R.string.tag_comment, position);

        commentViewHolder.userPic.setTag(R.string.tag_comment, position);
        commentViewHolder.ratingView.setTag(R.string.tag_comment, position);

        commentViewHolder.userPic.setOnClickListener(userImageClickListener);

        String user_name = mCommentCursor.getString(mCommentCursor.getColumnIndex("user_name"));
        commentViewHolder.name.setText(user_name);
        String starsRating = mCommentCursor.getString(mCommentCursor.getColumnIndex("stars"));

        String imgUrl = mCommentCursor.getString(mCommentCursor.getColumnIndex("user_image"));
        final String user_id = mCommentCursor.getString(mCommentCursor.getColumnIndex("user_id"));
        // This reads the same user_name column as user_name above. It is the value the letter tile
        // is built from, so it must be non-empty or charAt(0) throws.
        final String fullname = mCommentCursor.getString(mCommentCursor.getColumnIndex("user_name"));

        String globalPoints = mCommentCursor.getString(mCommentCursor.getColumnIndex("global_points"));
        String time_updated =  mCommentCursor.getString(mCommentCursor.getColumnIndex("timestamp_epoch_updated_at"));

        String commentMessage = mCommentCursor.getString(mCommentCursor.getColumnIndex("comment"));

        // An empty or null comment hides the text view rather than leaving a blank line, so the
        // row collapses to the header fields.
        if(!TextUtils.isEmpty(commentMessage)){
            commentViewHolder.commentMessage.setVisibility(View.VISIBLE);
            commentViewHolder.commentMessage.setText(commentMessage);
        } else {
            commentViewHolder.commentMessage.setVisibility(View.GONE);
        }

        // The raw global_points string is substituted into the R.string.global_points format. A
        // null column is formatted as the text "null".
        commentViewHolder.points.setText(mContext.getString(R.string.global_points, globalPoints));

        if(!TextUtils.isEmpty(starsRating)){
            // A non-empty rating is parsed and re-printed as a float, so "4" shows as "4.0" and
            // "3.50" as "3.5". Text that is not a number throws NumberFormatException. A null or
            // empty rating shows "0.0".
            commentViewHolder.ratingView.setText(""+Float.parseFloat(starsRating));
        } else {
            commentViewHolder.ratingView.setText("0.0");
        }

        ColorGenerator generator = ColorGenerator.DEFAULT;
        int color = generator.getColor(("" + fullname.charAt(0)).toUpperCase());
        // 4dp is converted to pixels for this screen and rounded for the tile's corner radius, for
        // example 8px at a display density of 2.0.
        float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
        TextDrawable drawable = TextDrawable.builder().buildRoundRect(("" + fullname.charAt(0)).toUpperCase(), color, Math.round(cornerRadius));


       // Null, empty or fallback URLs get the letter tile. Remote images show the y_logo drawable while
       // loading, not the tile.
       if(TextUtils.isEmpty(imgUrl) || imgUrl.contains("assets/fallback/")) {
           commentViewHolder.userPic.setImageDrawable(drawable);
            } else {
           Glide.with(mContext)
                    .load(imgUrl)
                    .asBitmap()
                    .fitCenter()
                    .animate(R.anim.fade_in)
                   .placeholder(R.drawable.y_logo)
                    .into(commentViewHolder.userPic);
          }

        // Stays empty unless parsing and formatting both succeed. A null or non-numeric timestamp,
        // or any failure in getElapsedTimeFormat, is swallowed, and the label is left blank.
        String time = "";
        try{
            Long timeSince = Long.parseLong(mCommentCursor.getString(mCommentCursor.getColumnIndex("timestamp_epoch_updated_at")));
            time = Utils.getElapsedTimeFormat(timeSince,mCommentCursor,mContext);
        } catch(Exception e){

        }

        commentViewHolder.time.setText(time);
    }

    /**
     * One listener is shared by all avatars. The row comes from the view's tag, not from the
     * adapter position, so the cursor must still hold the rows that were bound.
     */
    private View.OnClickListener userImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mCommentClickListener != null) {
                mCommentCursor.moveToPosition((Integer) v.getTag(R.string.tag_comment));
                mCommentClickListener.onImageClicked(v, mCommentCursor.getString(mCommentCursor.getColumnIndex("user_id"))
                        , mCommentCursor.getString(mCommentCursor.getColumnIndex("user_name")));
            }
        }
    };
}

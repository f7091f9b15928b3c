/*
 * Shows order rows from a database cursor in a RecyclerView, one item per row with an image, name,
 * amount, time and status text. The cursor comes in through swapCursor, and binding moves it to
 * each row's position to read columns by name. Each bound row view stores its position as a tag.
 * The shared click listener reads that tag back, repositions the cursor and passes the row's
 * order_id and sdk_id to the ViewClickListener.
 */
package red.yelo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import red.yelo.R;
import red.yelo.utils.Utils;

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.OrderViewHolder>{
	private static final String TAG = "NotificationSummaryAdapter";
	private Cursor mOrderCursor;
	private Context mContext;
	private int mCount;
	private ViewClickListener mViewClickListener;

	public OrderSummaryAdapter(Context context, ViewClickListener viewClickListener) {
		mContext = context;
		mViewClickListener = viewClickListener;
		mCount = 0;
	}

	@Override
	public int getItemCount() {
		// Reports zero rows when no cursor has been swapped in or it has been closed, so binding
		// never reads from an unusable cursor.
		return (mOrderCursor != null && !mOrderCursor.isClosed()) ? mOrderCursor.getCount() : 0;
	}

	/**
	 * Replaces the cursor without closing it and returns the previous one, leaving the caller to
	 * close it; passing null empties the list through getItemCount.
	 */
	public Cursor swapCursor(Cursor cursor) {
		Cursor oldCursor = mOrderCursor;
		this.mOrderCursor = cursor;
		this.notifyDataSetChanged();
		return oldCursor;
	}

	@Override
	public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new OrderViewHolder(LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.layout_item_sdk_order, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(OrderViewHolder orderViewHolder, int position) {
		// Binding and clicking share this one cursor, so each must move it to its row before
		// reading any columns.
		mOrderCursor.moveToPosition(position);
		orderViewHolder.itemView.setTag(R.string.sdk_tag_position, position);

		// Only the row view gets the click listener, and the position tag set above is what
		// onClick reads back.
		orderViewHolder.itemView.setOnClickListener(mOrderClickListener);
		orderViewHolder.sdkName.setTag(R.string.sdk_tag_position, position);
		orderViewHolder.orderStatus.setTag(R.string.sdk_tag_position, position);
		orderViewHolder.orderAmount.setTag(R.string.sdk_tag_position, position);
		orderViewHolder.orderTime.setTag(R.string.sdk_tag_position, position);
		String timeValue = mOrderCursor.getString(mOrderCursor.getColumnIndex("order_time"));
		String formatedDate = Utils.convertToOrderFormat(timeValue);
		orderViewHolder.sdkName.setText(mOrderCursor.getString(mOrderCursor.getColumnIndex("sdk_name")));
		// The raw amount string is filled into the order_amount format resource.
		orderViewHolder.orderAmount.setText(mContext.getResources().getString(R.string.order_amount, mOrderCursor.getString(mOrderCursor.getColumnIndex("order_amount"))));
		orderViewHolder.orderTime.setText(formatedDate);
		orderViewHolder.orderStatus.setText(mOrderCursor.getString(mOrderCursor.getColumnIndex("status_text")));
		String imageUrl = mOrderCursor.getString(mOrderCursor.getColumnIndex("sdk_image"));
		// The sdk_image URL is loaded as a center-cropped bitmap with a fade-in, showing the
		// y_logo drawable until it arrives.
		Glide.with(mContext)
				.load(imageUrl)
				.asBitmap()
				.centerCrop()
				.animate(R.anim.fade_in)
				.placeholder(R.drawable.y_logo)
				.into(orderViewHolder.sdkImage);
	}

	private final View.OnClickListener mOrderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mViewClickListener != null) {
				// Clicks do nothing when no listener was supplied; otherwise the cursor moves to
				// the clicked row's tagged position before its ids are read.
				mOrderCursor.moveToPosition((Integer)view.getTag(R.string.sdk_tag_position));
				mViewClickListener.onPostClicked(view, mOrderCursor.getString(mOrderCursor.getColumnIndex("order_id")),
						mOrderCursor.getString(mOrderCursor.getColumnIndex("sdk_id")));
			}
		}
	};

	/**
	 * Looks up the row's views once at inflation, so binding does not repeat findViewById for
	 * every row.
	 */
	public static final class OrderViewHolder extends RecyclerView.ViewHolder{
		public final ImageView sdkImage;
		public final TextView sdkName;
		public final TextView orderStatus;
		public final TextView orderAmount;
		public final TextView orderTime;
		public final LinearLayout orderLayout;

		public OrderViewHolder(View view) {
			super(view);
			sdkImage = view.findViewById(R.id.sdk_image);
			sdkName = view.findViewById(R.id.sdk_name);
			orderStatus = view.findViewById(R.id.order_status);
			orderAmount = view.findViewById(R.id.order_amount);
			orderTime = view.findViewById(R.id.order_time);
			orderLayout = view.findViewById(R.id.order_item);
		}
	}

	/**
	 * Receives the clicked view and that row's order_id and sdk_id column values as strings.
	 */
	public interface ViewClickListener {
		void onPostClicked(View view, String orderId, String sdkId);
	}
}

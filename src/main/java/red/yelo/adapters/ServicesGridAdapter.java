/*
 * Shows at most four service categories from sdkCat as grid cards and can turn the last visible
 * cell into an add-service tile. getItemCount stores the capped count in mCount, and
 * getItemViewType and onBindViewHolder both test it with mAddGraphic, so the last-cell check
 * depends on getItemCount having run first. Card clicks go through one shared listener that reads
 * a position tag and passes the category id to GridClickListener. The tile instead opens
 * CreateServiceCardActivity with the current user's id.
 */
package red.yelo.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import red.yelo.R;
import red.yelo.activities.CreateServiceCardActivity;
import red.yelo.retromodels.response.SdkCatResponseModel;
import red.yelo.utils.AppConstants;

/**
 * All available Services grid adapter
 */
public class ServicesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_GRAPHIC = 1;
    public static final int VIEW_TYPE_CARD = 2;
    private static final String TAG = "ServicesGridAdapter";
    private Context mContext;
    /**
     * Capped item count written only by getItemCount. It stays 0 until the first count call.
     */
    private int mCount=0;
    /**
     * When true, the cell at mCount - 1 shows the add tile instead of a category.
     */
    private boolean mAddGraphic;
    private List<SdkCatResponseModel> sdkCat;



    private GridClickListener mGridClickListener;

    public ServicesGridAdapter(Context context, GridClickListener mClickListener,List<SdkCatResponseModel> sdkCat) {
        this.mContext = context;
        this.sdkCat=sdkCat;
        this.mGridClickListener = mClickListener;


    }

    /**
     * Return the view based on its view type
     * @param parent view group
     * @param viewType view type
     * @return grid card view/ graphic
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_GRAPHIC gets the add-tile layout. Any other type inflates a category
        // card.
        return viewType == VIEW_TYPE_GRAPHIC ?
                new FooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_item_add_graphic_service, parent, false)) :
                new ServiceCardViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.grid_service_view, parent, false));

    }

    /**
     * Makes the last cell the add-service tile.
     */
    public void setAddGraphic(boolean addGraphic) {
        mAddGraphic = addGraphic;
    }

    /**
     * Replaces the list and redraws every cell. mAddGraphic is kept, so a tile stays on the new
     * last cell.
     */
    public void updateAdapter(List<SdkCatResponseModel> sdkCat){

        this.sdkCat = sdkCat;
        notifyDataSetChanged();

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // With six categories, mCount is 4, so position 3 becomes the tile when mAddGraphic is set
        // and only three categories appear.
        return (position == mCount - 1) && mAddGraphic ? VIEW_TYPE_GRAPHIC : VIEW_TYPE_CARD;
    }

    /**
     * Returns item count based on users services count
     * @return items count
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        mCount = sdkCat!=null ? sdkCat.size() : 0;
        // The count is capped at four: seven categories give 4, and three give 3.
        mCount = mCount > 4 ? 4 : mCount;
        return mCount;
    }

    /**
     * Binds data to grid item
     * @param holder grid view holder
     * @param position item position in the grid
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is the same test as getItemViewType, so the cast matches the holder created for
        // this position.
        if ((position == mCount - 1) && mAddGraphic) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.layoutFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent createServiceCard = new Intent(mContext, CreateServiceCardActivity.class);
                    createServiceCard.putExtra("user_id", AppConstants.UserInfo.INSTANCE.getId());
                    mContext.startActivity(createServiceCard);
                }
            });
        } else if(holder instanceof ServiceCardViewHolder){


            ServiceCardViewHolder serviceCardViewHolder = (ServiceCardViewHolder) holder;

           // The position is stored as a tag because the shared cardClickListener has no other way
           // to tell which card was tapped.
           serviceCardViewHolder.relativeLayout.setTag(R.string.sdk_tag_position, position);
            serviceCardViewHolder.titleText.setTag(R.string.sdk_tag_position, position);
            serviceCardViewHolder.serviceImage.setTag(R.string.sdk_tag_position, position);

            serviceCardViewHolder.titleText.setText(""+sdkCat.get(position).name);
            serviceCardViewHolder.relativeLayout.setOnClickListener(cardClickListener);


            try{
                // The drawable name comes from the category id; id 5 gives "drawable/image_5".
                // getIdentifier returns 0 if no such resource exists.
                String imageStr = "drawable/image_"+sdkCat.get(position).id;

                int img = mContext.getResources().getIdentifier(imageStr, null, mContext.getPackageName());

                // The empty load source means the resolved local drawable, set as placeholder and
                // error image, is what the card shows.
                Glide.with(mContext)
                        .load("")
                        .placeholder(img)
                        .error(img)
                        .into(serviceCardViewHolder.serviceImage);

            }catch (Exception e){
                e.printStackTrace();
            }



        }

    }

    /**
     * View holder for footer
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout layoutFrame;

        public FooterViewHolder(View view) {
            super(view);
            layoutFrame = view.findViewById(R.id.layout_frame);
        }
    }

    /**
     * View holder for other services
     */
    public static final class ServiceCardViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout relativeLayout;
        public final ImageView serviceImage;
        public final TextView titleText;

        public ServiceCardViewHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.service_layout);
            serviceImage = view.findViewById(R.id.country_photo);
            titleText = view.findViewById(R.id.country_name);
        }
    }

    /**
     * Card view click listener
     */
    private final View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mGridClickListener != null) {
                // Reads back the position tag set in onBindViewHolder.
                int position = (int) v.getTag(R.string.sdk_tag_position);

                // Only the category with id 0 spins the tapped card half a turn before the
                // callback.
                if(sdkCat.get(position).id==0)
                    createRotateAnimator(v, 0f, 180f).start();

                // The category id is reported as the type argument, together with the grid
                // position.
                mGridClickListener.onPostClicked(sdkCat.get(position).id,position);
            }
        }
    };
    /**
     * Receives the category id and grid position of a tapped card.
     */
    public interface GridClickListener {
        void onPostClicked(int type,int position);

    }
    /**
     * Return view animator reference
     * @return ObjectAnimator object
     */

    public ObjectAnimator createRotateAnimator( View target, float from, float to) {
        // Animates the view's rotation property from one angle to the other over 300 ms at
        // constant speed. The caller must start it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
}

/*
 * Shows and hides one full-screen, non-cancelable loading dialog with an animated image, tracked
 * in a single static field. showLoadingDialog first dismisses any dialog still showing, then
 * builds a new one. dismissLoadingDialog closes it and clears the field, and isDialogShowing reads
 * that field.
 */
package red.yelo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import red.yelo.R;

public class LoadingBox {

    /**
     * Shared by all callers, so only one loading dialog is tracked at a time. It is null after
     * dismissal.
     */
    public static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        // Closing an open dialog first keeps it from staying on screen once the field is replaced.
        if(isDialogShowing()) {
            dismissLoadingDialog();
        }
        if(message.length() < 2) {
        }
        // A finishing activity can no longer host a dialog, so none is created.
        if(context instanceof Activity) {
            Activity activity = (Activity)context;
            if(activity.isFinishing()){
                return;
            }
        }

        progressDialog = new ProgressDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.show();

        // Dims the background behind the translucent dialog to 60 percent.
        progressDialog.getWindow().getAttributes().dimAmount = 0.6f;
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The user cannot dismiss it; only dismissLoadingDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.loading_box);
        RelativeLayout dlgProgress = progressDialog.findViewById(R.id.dlgProgress);
        ImageView loadingImage = progressDialog.findViewById(R.id.loading_image);
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(loadingImage);
        Glide.with(context).load(R.raw.yelo_loader).into(imageViewTarget);
    }

    public static boolean isDialogShowing() {
        boolean show = false;
        // Any exception is swallowed, and the result stays false.
        try {
            if (progressDialog != null) {
                show = progressDialog.isShowing();
            }
        } catch (Exception e) {

        }
        return show;
    }

    public static void dismissLoadingDialog() {
        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the field makes isDialogShowing report false afterward.
                progressDialog = null;
            }

        } catch (Exception e) {
            Logger.e("e", "=" + e);
        }
    }

}

/*
 * Makes a Glide transformation that turns any bitmap into a circular avatar of a fixed pixel size
 * taken from AvatarSize.
 */
package red.yelo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an avatar to a circle of the given size.
 */
public class AvatarBitmapTransformation extends BitmapTransformation {

    public enum AvatarSize {
        SMALL(48), NORMAL(96), LARGE(192);

        public final int px;

        AvatarSize(int px) {
            this.px = px;
        }
    }

    private final AvatarSize mSize;

    public AvatarBitmapTransformation(Context context, AvatarSize size) {
        super(context);
        mSize = size;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output size comes only from mSize, so outWidth and outHeight have no effect; LARGE
        // always gives 192 by 192 pixels.
        int size = mSize.px;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Scaling to a square stretches a non-square source rather than cropping it.
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, size, size, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The circle has centre and radius size/2, so for NORMAL that is centre (48, 48) and
        // radius 48. Corners outside the circle stay transparent because of ARGB_8888.
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id for caching, so each size gets its own cache entry and the sizes are
        // never mixed up.
        return "avatar-" + mSize.name();
    }
}

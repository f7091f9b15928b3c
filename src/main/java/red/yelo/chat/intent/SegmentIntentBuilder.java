/*
 * Builds an Intent whose data URI holds an ordered list of path segments, on top of what the base
 * builder sets. build runs the preBuild hook, then the parent build, then appends each segment in
 * insertion order and sets the result as the intent data. The static helpers read those segments
 * back from an intent. The self-referencing type T lets chained calls return the subclass type.
 */
package red.yelo.chat.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentIntentBuilder<T extends SegmentIntentBuilder<?>> extends BaseIntentBuilder<T> {

    private final List<String> segments = new ArrayList<>();

    public SegmentIntentBuilder(Context context, Class<?> clazz) {
        super(context, clazz);
    }

    protected int getSegmentCount() {
        return segments.size();
    }

    public T addSegment(String segment) {
        segments.add(segment);
        //noinspection unchecked
        return (T) this;
    }

    /**
     * Empty here; it runs first in build, so an override can still add segments.
     */
    void preBuild() {
    }

    @Override
    public Intent build() {

        preBuild();

        Intent intent = super.build();
        Uri.Builder builder = new Uri.Builder();
        for (String segment : segments) {
            builder.appendPath(segment);
        }

        Uri uri = builder.build();
        uri = Uri.parse(uri.toString());

        intent.setData(uri);

        return intent;
    }

    static List<String> getSegments(Intent intent) {
        Uri uri = intent.getData();
        return uri == null ? Collections.<String>emptyList() : uri.getPathSegments();
    }

    /**
     * Returns null when the intent has no data URI or the index is past the end, e.g. index 2 with
     * two segments.
     */
    public static String getSegment(Intent intent, int index) {
        String segment = null;
        Uri uri = intent.getData();
        if (uri != null) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() > index) {
                segment = segments.get(index);
            }
        }
        return segment;
    }
}

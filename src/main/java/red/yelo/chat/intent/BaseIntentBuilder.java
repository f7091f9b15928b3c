/*
 * Holds a context and a target class, and builds a fresh explicit Intent from them on every build
 * call; the self-typed parameter lets subclasses return their own type.
 */
package red.yelo.chat.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an explicit intent for a class; subclasses add to it.
 */
public class BaseIntentBuilder<T extends BaseIntentBuilder<?>> {

    private final Context context;
    private final Class<?> clazz;

    public BaseIntentBuilder(Context context, Class<?> clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    public Intent build() {
        return new Intent(context, clazz);
    }
}

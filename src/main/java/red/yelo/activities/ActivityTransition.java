package red.yelo.activities;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description An annotation that allows your to define the enter and exit transitions
 *              that should be used for your activity to go from or to another activity
 *              in your app.
 *
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityTransition {
    /**
     * Kept at runtime and inherited by subclasses; each id defaults to 0 when an activity sets
     * none.
     */
    int createEnterAnimation() default 0;
    int createExitAnimation() default 0;

    int destroyEnterAnimation() default 0;
    int destroyExitAnimation() default 0;

}

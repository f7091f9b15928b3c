/*
 * Runtime-retained, inherited annotation carrying the enter, exit, pop-enter and pop-exit
 * animations for a fragment transaction, by default the framework's open and close transitions.
 */
package red.yelo.fragments;

import android.support.v4.app.FragmentTransaction;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentTransition {
    int enterAnimation() default FragmentTransaction.TRANSIT_FRAGMENT_OPEN;

    int exitAnimation() default FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;

    int popEnterAnimation() default FragmentTransaction.TRANSIT_FRAGMENT_OPEN;

    int popExitAnimation() default FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;
}

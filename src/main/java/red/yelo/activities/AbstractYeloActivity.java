/*
 * Screens extend this class to play the transitions named by their class's @ActivityTransition
 * annotation: the annotation is read once in onCreate and its animations are applied on entering
 * and in finish. A class without the annotation keeps the platform's default animations. It also
 * offers a helper that replaces the fragment in a container.
 */
package red.yelo.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import red.yelo.fragments.AbstractYeloFragment;

/**
 * Base of the app's screens: loads fragments into a container and plays the screen transitions
 * given by @ActivityTransition.
 */
public abstract class AbstractYeloActivity extends AppCompatActivity {

    /**
     * Null when the screen's class carries no annotation, in which case both overrides below do
     * nothing.
     */
    private ActivityTransition mTransition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTransition = getClass().getAnnotation(ActivityTransition.class);
        if (mTransition != null) {
            // Called during onCreate, this replaces the animation of the transition that is
            // bringing this screen in.
            overridePendingTransition(mTransition.createEnterAnimation(), mTransition.createExitAnimation());
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition affects only a transition that has just been requested, so it
        // must come right after super.finish().
        super.finish();
        if (mTransition != null) {
            overridePendingTransition(mTransition.destroyEnterAnimation(), mTransition.destroyExitAnimation());
        }
    }

    /**
     * A tag for the requests and database tasks this screen starts: by default the instance's hash
     * code.
     */
    protected Object getTaskTag() {
        // Two screens get different tags only as far as their hash codes differ; subclasses may
        // return a tag of their own.
        return hashCode();
    }

    public void loadFragment(int containerId, AbstractYeloFragment fragment, String tag, boolean addToBackStack,
                             String backStackName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes the fragments already in the container before adding this one under the
        // given tag.
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        // commit is asynchronous, and it throws if called after the activity's state has been
        // saved.
        transaction.commit();
    }
}

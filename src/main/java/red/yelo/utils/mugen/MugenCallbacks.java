/*
 * Mugen polls these on each downward scroll before it asks for the next page.
 */
package red.yelo.utils.mugen;

/**
 * What a list tells Mugen: load the next page, whether a load runs, whether all is loaded.
 */
public interface MugenCallbacks {

    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}

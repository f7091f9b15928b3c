/*
 * Registers one scroll listener in start(), which reads the LinearLayoutManager on every scroll
 * event and calls onLoadMore when the callbacks report that no load is running and more items
 * remain. Callers create the instance with with(), then call start(), which returns the same
 * object so the two can be chained.
 */
package red.yelo.utils.mugen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Load-more for a RecyclerView: when the list is scrolled to within a few rows of its end, and no
 * load runs and not all is loaded, the next page is asked for.
 */
public class Mugen {

    private static final int LOAD_OFFSET = 2;

    private final RecyclerView mRecyclerView;
    private final MugenCallbacks mCallbacks;

    private Mugen(RecyclerView recyclerView, MugenCallbacks callbacks) {
        mRecyclerView = recyclerView;
        mCallbacks = callbacks;
    }

    public static Mugen with(RecyclerView recyclerView, MugenCallbacks callbacks) {
        return new Mugen(recyclerView, callbacks);
    }

    public Mugen start() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Throws ClassCastException unless the RecyclerView uses a LinearLayoutManager or
                // a subclass of it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = layoutManager.findLastVisibleItemPosition();
                // Only downward scrolls count. With LOAD_OFFSET 2 and 20 items the bound is 20 - 1
                // - 2 = 17, so onLoadMore fires once position 17 is visible. isLoading must turn
                // true inside onLoadMore, or every further scroll event calls it again.
                if (dy > 0 && last >= layoutManager.getItemCount() - 1 - LOAD_OFFSET
                        && !mCallbacks.isLoading() && !mCallbacks.hasLoadedAllItems()) {
                    mCallbacks.onLoadMore();
                }
            }
        });
        return this;
    }
}

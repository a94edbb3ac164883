/*
 * Stand-in for stickyheaders' PagedLoadScrollListener (org.zakariya.stickyheaders): asks for the next page when
 * the list's last row comes into view, one page at a time, until told that all is loaded.
 */
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;

public abstract class PagedLoadScrollListener extends RecyclerView.OnScrollListener {
    public interface LoadCompleteNotifier {
        /** The page asked for has been added; the next one may be asked for. */
        void notifyLoadComplete();

        /** There are no more pages. */
        void notifyAllItemsLoaded();
    }

    private final StickyHeaderLayoutManager layoutManager;
    private int page;
    private boolean loading;
    private boolean allLoaded;

    private final LoadCompleteNotifier notifier = new LoadCompleteNotifier() {
        @Override
        public void notifyLoadComplete() {
            loading = false;
        }

        @Override
        public void notifyAllItemsLoaded() {
            loading = false;
            allLoaded = true;
        }
    };

    public PagedLoadScrollListener(StickyHeaderLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, LoadCompleteNotifier loadCompleteNotifier);

    /** Pages count again from the start, for a list that is filled anew. */
    public void reset() {
        page = 0;
        loading = false;
        allLoaded = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (loading || allLoaded) return;
        int count = layoutManager.getItemCount();
        if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            loading = true;
            onLoadMore(++page, notifier);
        }
    }
}

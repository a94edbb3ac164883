/*
 * Stand-in for stickyheaders' StickyHeaderLayoutManager (org.zakariya.stickyheaders): lays a SectioningAdapter's
 * rows out in a vertical list. Headers scroll with their sections (keeping one at the top is cosmetic and not
 * done here), so each header laid out is reported in its NATURAL position.
 */
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.WeakHashMap;

public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public enum HeaderPosition {
        NONE, NATURAL, STICKY, TRAILING
    }

    public interface HeaderPositionChangedCallback {
        void onHeaderPositionChanged(int sectionIndex, View header, HeaderPosition oldPosition, HeaderPosition newPosition);
    }

    private HeaderPositionChangedCallback headerPositionChangedCallback;
    private RecyclerView recyclerView;
    private final WeakHashMap<View, HeaderPosition> headerPositions = new WeakHashMap<>();

    public StickyHeaderLayoutManager() {
        super(null, VERTICAL, false);
    }

    public void setHeaderPositionChangedCallback(HeaderPositionChangedCallback callback) {
        headerPositionChangedCallback = callback;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        reportHeaders();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        reportHeaders();
        return scrolled;
    }

    private void reportHeaders() {
        if (recyclerView == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (!(holder instanceof SectioningAdapter.HeaderViewHolder)) continue;
            HeaderPosition old = headerPositions.get(child);
            // Each header view is reported once, going from NONE to NATURAL. The library also
            // reports STICKY and TRAILING as headers pin and get pushed, which never happens in
            // this stub.
            if (old == HeaderPosition.NATURAL) continue;
            headerPositions.put(child, HeaderPosition.NATURAL);
            if (headerPositionChangedCallback != null) {
                headerPositionChangedCallback.onHeaderPositionChanged(((SectioningAdapter.ViewHolder) holder).getSection(), child,
                        old == null ? HeaderPosition.NONE : old, HeaderPosition.NATURAL);
            }
        }
    }
}

/*
 * Stand-in for stickyheaders' SectioningAdapter (org.zakariya.stickyheaders): a RecyclerView adapter of sections,
 * each laid out as its header row (if it has one), its item rows and its footer row (if it has one). Headers are
 * rows in the list here; no ghost rows are laid out, so onCreateGhostHeaderViewHolder is not asked for.
 */
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GHOST_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOTER = 3;

    /** For each adapter position: its section, its type and its index among the section's items. */
    private int[] sectionOf = new int[0];
    private int[] typeOf = new int[0];
    private int[] itemOf = new int[0];

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private int section;
        private int numberOfItemsInSection;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public int getSection() {
            return section;
        }

        public int getNumberOfItemsInSection() {
            return numberOfItemsInSection;
        }

        public boolean isHeader() {
            return false;
        }

        public boolean isGhostHeader() {
            return false;
        }

        public boolean isFooter() {
            return false;
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        private int positionInSection;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public int getPositionInSection() {
            return positionInSection;
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean isHeader() {
            return true;
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean isGhostHeader() {
            return true;
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean isFooter() {
            return true;
        }
    }

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return null;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(new View(parent.getContext()));
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    /** Rebuilds the rows from the sections and redraws the list. */
    public void notifyAllSectionsDataSetChanged() {
        buildRows();
        notifyDataSetChanged();
    }

    private void buildRows() {
        int count = 0;
        int sections = getNumberOfSections();
        for (int s = 0; s < sections; s++) {
            count += getNumberOfItemsInSection(s) + (doesSectionHaveHeader(s) ? 1 : 0) + (doesSectionHaveFooter(s) ? 1 : 0);
        }
        sectionOf = new int[count];
        typeOf = new int[count];
        itemOf = new int[count];
        int position = 0;
        for (int s = 0; s < sections; s++) {
            if (doesSectionHaveHeader(s)) position = row(position, s, TYPE_HEADER, 0);
            for (int i = 0, n = getNumberOfItemsInSection(s); i < n; i++) position = row(position, s, TYPE_ITEM, i);
            if (doesSectionHaveFooter(s)) position = row(position, s, TYPE_FOOTER, 0);
        }
    }

    private int row(int position, int section, int type, int item) {
        sectionOf[position] = section;
        typeOf[position] = type;
        itemOf[position] = item;
        return position + 1;
    }

    public int getSectionForAdapterPosition(int adapterPosition) {
        return adapterPosition >= 0 && adapterPosition < sectionOf.length ? sectionOf[adapterPosition] : RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        buildRows();
        return sectionOf.length;
    }

    @Override
    public int getItemViewType(int position) {
        return typeOf[position];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every user type handed on here is 0, and each view type is only its base type. In the
        // library, a subclass can give items, headers and footers user types of their own, and
        // those reach these create and bind calls.
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int section = sectionOf[position];
        holder.section = section;
        holder.numberOfItemsInSection = getNumberOfItemsInSection(section);
        switch (typeOf[position]) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, section, 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, section, 0);
                break;
            default:
                ((ItemViewHolder) holder).positionInSection = itemOf[position];
                onBindItemViewHolder((ItemViewHolder) holder, section, itemOf[position], 0);
        }
    }
}

/*
 * Groups camera records into date sections with sticky headers. addRecord formats each record's
 * start time into a day label, finds or creates the matching section, and puts the record at the
 * head of that section's list. The sectioning overrides read the same sections list by index to
 * count and bind rows. Item taps map their adapter position back to a section and an offset, then
 * hand the RecordInfo to OnRecordSelected. The two row icons are decoded and rounded once in the
 * constructor and shared by every row.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.sdk.device.bean.RecordInfo;

import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.util.UIutils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.zakariya.stickyheaders.SectioningAdapter;

public class SDEventsListAdapter extends SectioningAdapter {

    /**
     * Radius passed to both rounded drawables.
     */
    private static final float CORNER_RADIUS = 15f;
    private final Context context;
    private final OnRecordSelected onItemClickListener;
    /**
     * Sections in the order their first record arrived; the indexes here are the section indexes
     * the sectioning library passes back.
     */
    LinkedList<Section> sections = new LinkedList<>();
    /**
     * 12-hour time of day shown on each record row, e.g. "03:07:09 PM".
     */
    private DateFormat formatter;
    /**
     * Day label used both as the header text and as the key that groups records, e.g. "Mar 05,
     * 2021".
     */
    private DateFormat headerDateFormat;
    private Drawable recordRoundedPlaceholder;
    private Drawable alarmRoundedPlaceholder;

    /**
     * True until the first addRecord, since nothing here removes a section.
     */
    public boolean isEmpty(){
        return sections.isEmpty();
    }

    public SDEventsListAdapter(Context context, OnRecordSelected onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        Locale locale = UIutils.getCurrentLocale(context);
        // Spanish is kept only if the flag is on and the locale's language is "es"; in every other
        // case, including the flag being off, dates use English.
        if (Features.isSpanishEnabled) {
            if (!locale.getLanguage().equals("es"))
                locale = Locale.ENGLISH;
        } else {
            locale = Locale.ENGLISH;
        }
        formatter = new SimpleDateFormat("hh:mm:ss a", locale);
        headerDateFormat = new SimpleDateFormat("MMM dd, yyyy", locale);
        recordRoundedPlaceholder = getRoundedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sd_events_rec));
        alarmRoundedPlaceholder = getRoundedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sd_events_alarm));
    }

    public void addRecord(RecordInfo record) {
        // The start time is read as seconds and scaled to milliseconds for Date; the 1000L literal
        // makes the multiplication long.
        String formattedDate = headerDateFormat.format(new Date(record.getStart_time() * 1000L));
        // Linear search by label, so two records from the same day, both formatting to "Mar 05,
        // 2021", land in one section.
        Section section = getSection(formattedDate);
        if (section == null) {
            section = new Section(formattedDate);
            sections.add(section);
        }
        // Adding at the head lists later-added records above earlier ones within a day; adding
        // 10:00 and then 11:00 shows 11:00 first.
        section.records.addFirst(record);
    }

    /**
     * Returns the section whose label equals date, or null so that the caller creates one.
     */
    private Section getSection(String date) {
        for (Section section : sections)
            if (section.date.equals(date))
                return section;
        return null;
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).records.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section gets a date header, and none gets a footer.
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_events, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_events_header, parent, false);

        return new HeaderViewHolder(view);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        // The ghost header is a blank full-width view that the library places in the list where
        // the sticky header sits.
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new GhostHeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
        RecordInfo info = sections.get(sectionIndex).records.get(itemIndex);
        ItemViewHolder vh = (ItemViewHolder) viewHolder;
        vh.eventDate.setText(formatter.format(new Date(info.getStart_time() * 1000L)));
        // Record type 1 is shown as a scheduled recording with the record icon; every other value
        // is shown as an alert with the alarm icon.
        if(info.getRecord_type() == 1){
            vh.eventType.setText(context.getString(R.string.scheduled_record));
            vh.eventImage.setImageDrawable(recordRoundedPlaceholder);
        }else{
            vh.eventType.setText(context.getString(R.string.alert));
            vh.eventImage.setImageDrawable(alarmRoundedPlaceholder);
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        Section section = sections.get(sectionIndex);
        HeaderViewHolder vh = (HeaderViewHolder) viewHolder;
        vh.eventDate.setText(section.date);
        // Only the first section shows the first-line view and the rest show the normal line. The
        // hidden one is INVISIBLE, not GONE, so it keeps its space in the layout.
        if (sectionIndex == 0) {
            vh.lineFirst.setVisibility(View.VISIBLE);
            vh.lineNormal.setVisibility(View.INVISIBLE);
        } else {
            vh.lineFirst.setVisibility(View.INVISIBLE);
            vh.lineNormal.setVisibility(View.VISIBLE);
        }
    }


    private RoundedBitmapDrawable getRoundedBitmap(Bitmap bitmap) {
        // Uses the context's resources so the bitmap is drawn at the display density.
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(CORNER_RADIUS);
        return roundedBitmapDrawable;
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView eventDate;
        View lineNormal;
        View lineFirst;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            eventDate = itemView.findViewById(R.id.timestamp);
            lineNormal = itemView.findViewById(R.id.line_normal);
            lineFirst = itemView.findViewById(R.id.line_first);
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {
        TextView eventDate;
        TextView eventType;
        ImageView eventImage;

        public ItemViewHolder(View itemView) {
            super(itemView);

            eventDate = itemView.findViewById(R.id.event_date);
            eventType = itemView.findViewById(R.id.event_type);
            eventImage = itemView.findViewById(R.id.detection_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Converts the flat adapter position to a section index, then takes the offset within
            // that section to read the same record that was bound.
            int section = getSectionForAdapterPosition(getAdapterPosition());
            int dataIndex = getPositionInSection();
            RecordInfo record = sections.get(section).records.get(dataIndex);
            onItemClickListener.onRecordSelected(record);
        }
    }

    /**
     * A day label and its records, with the most recently added first.
     */
    private class Section {
        String date;
        LinkedList<RecordInfo> records;

        public Section() {
            records = new LinkedList<RecordInfo>();
        }

        public Section(String date) {
            records = new LinkedList<RecordInfo>();
            this.date = date;
        }
    }

    /**
     * Receives the RecordInfo of a tapped row.
     */
    public interface OnRecordSelected {
        void onRecordSelected(RecordInfo record);
    }
}

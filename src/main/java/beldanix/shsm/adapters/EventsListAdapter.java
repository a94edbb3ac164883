/*
 * Groups push messages into day sections for a sticky-header list. addRecord formats each
 * message's creation time as a header date and appends the message to the section with that date,
 * creating a section at the end of the list when none matches. The SectioningAdapter callbacks
 * read that sections list for counts and binding, so section order follows the order in which days
 * were first seen. Rows show a locale-formatted time, a type label and a rounded thumbnail loaded
 * through Picasso, with a cloud fetch started when no local thumbnail path exists. Taps are
 * forwarded to OnRecordSelected.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.thumb.task.ThumbFileUtil;
import com.velravik.video.thumb.task.obtainCloudRecordPicture.ObtainCloudRecordPictureTask;
import com.velravik.video.thumb.task.obtainCloudRecordPicture.ObtainCloudRecordPictureTaskManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.zakariya.stickyheaders.SectioningAdapter;

public class EventsListAdapter extends SectioningAdapter {

    private final Context context;
    private final OnRecordSelected onItemClickListener;
    /**
     * Formats only the time of day for rows, because the day itself appears in the section header.
     */
    private final DateFormat formatter;
    /**
     * Day sections in first-seen order, each holding its records in insertion order.
     */
    LinkedList<Section> sections = new LinkedList<>();
    /**
     * Account used both for the local thumbnail path lookup and for the cloud picture task.
     */
    private final String account;
    /**
     * Reports whether any section exists, which is the same as whether any record has been added,
     * since sections are only created together with a record.
     */
    public boolean isEmpty() {
        return sections.isEmpty();
    }

    public EventsListAdapter(Context context, OnRecordSelected onItemClickListener, String account) {
        this.context = context;
        this.account = account;
        this.onItemClickListener = onItemClickListener;

        // Follows the device's 24-hour setting: 13:05:09 shows as 13:05:09 in the first pattern,
        // or as 01:05:09 PM in the 12-hour pattern with the English locale.
        String time_format = android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm:ss" : "hh:mm:ss a";
        final Locale currentLocale = UIutils.getCurrentLocale(context);
        // Both formatters use English unless the Spanish feature flag is on and the current
        // language is es, in which case the current locale is used.
        Locale defaultLocale = Locale.ENGLISH;

        if (Features.isSpanishEnabled) {
            if (!currentLocale.getLanguage().equals("es"))
                defaultLocale = Locale.ENGLISH;
            else defaultLocale = currentLocale;
        }
        formatter = new SimpleDateFormat(time_format, defaultLocale);
        // The header pattern has an abbreviated month, a two-digit day and a four-digit year, so
        // records created on the same calendar day produce equal strings.
        headerDateFormat = new SimpleDateFormat("MMM dd, yyyy", defaultLocale);
    }

    /**
     * The view is not notified here, so newly added records appear only after the adapter is
     * refreshed.
     */
    public void addRecord(PushMsg record) {
        String date = headerDateFormat.format(new Date(record.getCreateTime()));
        // Sections are matched by the formatted string, not by timestamp, so a record that arrives
        // out of day order joins its existing section instead of starting a duplicate.
        Section section = getSection(date);
        if (section == null) {
            section = new Section(date);
            sections.add(section);
        }
        section.records.addLast(record);
    }

    /**
     * Linear scan that returns null when no section has this date; addRecord treats null as the
     * signal to create one.
     */
    private Section getSection(String date) {
        Section result = null;
        for (Section section: sections) {
            if (section.date.equals(date)) {
                result = section;
                break;
            }
        }
        return result;
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).records.size();
    }

    /**
     * Every section shows its date header, and none has a footer.
     */
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_events, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_events_header, parent, false);
        return new HeaderViewHolder(itemView);
    }

    /**
     * The ghost header is an empty view with full width and wrap-content height, carrying no
     * content of its own.
     */
    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        final View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        // The downcast holds because onCreateItemViewHolder only ever creates this adapter's
        // ItemViewHolder.
        final PushMsg record = this.sections.get(sectionIndex).records.get(itemIndex);
        ((ItemViewHolder) viewHolder).bind(record);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        // The downcast holds because onCreateHeaderViewHolder only creates this adapter's
        // HeaderViewHolder; the index is passed on so the first section can draw a different line.
        final Section section = sections.get(sectionIndex);
        ((HeaderViewHolder)viewHolder).bind(section, sectionIndex);
    }

    /**
     * One day's bucket, made of the header string and the records created on that day.
     */
    private class Section {
        String date;
        LinkedList<PushMsg> records = new LinkedList<>();

        public Section() {
        }

        public Section(String date) {
            this.date = date;
        }
    }

    /**
     * Set in the constructor and used by addRecord to derive each record's section key.
     */
    private DateFormat headerDateFormat;

    class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        @BindView(R.id.timestamp)
        TextView eventDate;
        @BindView(R.id.line_normal)
        View lineNormal;
        @BindView(R.id.line_first)
        View lineFirst;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            eventDate = (TextView) itemView.findViewById(R.id.timestamp);
            lineNormal = itemView.findViewById(R.id.line_normal);
            lineFirst = itemView.findViewById(R.id.line_first);

        }


        /**
         * Section 0 shows lineFirst and every later section shows lineNormal. The hidden line is
         * INVISIBLE rather than GONE, so it still keeps its layout space.
         */
        public void bind(Section section, int sectionIndex) {
            eventDate.setText(section.date);
            lineFirst.setVisibility(sectionIndex == 0 ? View.VISIBLE : View.INVISIBLE);
            lineNormal.setVisibility(sectionIndex != 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The row holder is also Picasso's Target, so both the placeholder and the loaded thumbnail
     * pass through the callbacks below and are rounded before reaching the ImageView.
     */
    class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener, Target {
        @BindView(R.id.detection_image)
        ImageView eventImage;
        @BindView(R.id.event_date)
        TextView eventDate;
        @BindView(R.id.event_type)
        TextView eventType;

        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
        }

        public void bind(@NotNull PushMsg record) {
            eventDate.setText(formatter.format(new Date(record.getCreateTime())));
            int placeholder;
            // Sound and motion each get their own placeholder. Any other type gets blue_rect and
            // an empty type text.
            switch (record.getMsgType()) {
                case SOUND:
                    eventType.setText(context.getString(R.string.warn_message_sound));
                    placeholder = R.drawable.im_placeholder_sound_detection;
                    break;
                case MOTION:
                    eventType.setText(String.format(context.getString(R.string.warn_message_motion)));
                    placeholder = R.drawable.im_placeholder_motion_detection;
                    break;
                default:
                    eventType.setText("");
                    placeholder = R.drawable.blue_rect;
                    break;
            }
            // A null or empty path means there is no local thumbnail. In that case the placeholder
            // itself is loaded as the image, and a new thread hands a cloud picture task for this
            // record to the task manager. Nothing in this bind loads the fetched file afterwards.
            String path = ThumbFileUtil.getRecordThumbPath(context, record.getPushId(), account);

            if (path == null || path.isEmpty()) {
                Picasso.with(context).load(placeholder).placeholder(placeholder).into((Target) this);
                new Thread(() -> {
                    ObtainCloudRecordPictureTaskManager.getInstance().executorTask(new ObtainCloudRecordPictureTask(context, CloudRecordStorageType.FILE_STORAGE, account, record.getDeviceId(), record.getChannel(), record));
                }).start();
            } else Picasso.with(context).load(new File(path)).placeholder(placeholder).into((Target) this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so a row that moved since binding still resolves
            // to its current record; clicks during removal, when there is no position, are
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The flat adapter position is mapped back to a section, and the holder's position
            // within that section picks the record.
            int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
            int itemIndex = getPositionInSection();
            final PushMsg record = sections.get(sectionIndex).records.get(itemIndex);
            onItemClickListener.onRecordSelected(record);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            eventImage.setImageDrawable(getRoundedBitmap(bitmap));
        }

        /**
         * On failure the image keeps whatever onPrepareLoad last set, normally the rounded
         * placeholder.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Drawable drawable = placeHolderDrawable;
            // Only bitmap placeholders can be rounded; any other kind of drawable is shown
            // unchanged.
            if (placeHolderDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) placeHolderDrawable).getBitmap();
                drawable = getRoundedBitmap(bitmap);
            }
            eventImage.setImageDrawable(drawable);
        }

        /**
         * Wraps the bitmap with the context's resources and a corner radius of dp(10); it is
         * shared by the placeholder and loaded-image paths.
         */
        private RoundedBitmapDrawable getRoundedBitmap(Bitmap bitmap) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            drawable.setCornerRadius(UtilsKt.dp(10));
            return drawable;
        }
    }

    /**
     * Receives the record of the tapped row.
     */
    public interface OnRecordSelected {
        void onRecordSelected(PushMsg record);
    }
}

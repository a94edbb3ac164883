package beldanix.shsm.api.commands.moods;

/**
 * A row of the moods and scenes lists: an icon and a title.
 */
public interface ListItem {
    int getImageId();

    int getTitleId();
}

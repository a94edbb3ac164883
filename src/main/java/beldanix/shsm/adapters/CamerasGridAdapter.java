/*
 * Shows the user's cameras in a RecyclerView grid, one row per Camera from the given list, plus an
 * optional trailing add-new tile. onCreateViewHolder inflates either a preview row or the add-new
 * tile, depending on the view type. onBindViewHolder fills a row from the camera's title and its
 * online and shared flags, the network flag set through setNetworkAvailable, and a preview image
 * that Picasso loads from screensFolder. Taps on a row's camera area or menu button go to the two
 * item click listeners with the row's adapter position, and a tap on the add-new tile goes to its
 * own listener.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import beldanix.shsm.R;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.util.VelravikUtilsKt;

import java.io.File;
import java.util.List;

public class CamerasGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int DEFAULT_VIEW_TYPE = 0;
    private final static int ADD_ITEM_VIEW_TYPE = 1;
    private final Context context;
    private final AdapterView.OnItemClickListener onMenuClickListener;
    /**
     * The constructor stores the caller's list as is, so the caller must follow any change to it
     * with a RecyclerView notify call.
     */
    private List<Camera> items;
    private LoginBLL loginBLL;
    private String TAG = CamerasGridAdapter.class.getSimpleName();
    private AdapterView.OnItemClickListener onNextClickListener;
    /**
     * Starts true. While false, binds dim the preview and status icons to 30% opacity.
     */
    private Boolean isNetworkAvailable = true;
    private File screensFolder;
    private View.OnClickListener onAddNewClickListener;

    public CamerasGridAdapter(Context context, AdapterView.OnItemClickListener onNextClickListener, AdapterView.OnItemClickListener onMenuClickListener, List<Camera> items, File screensFolder, View.OnClickListener onAddNewClickListener, LoginBLL loginBLL) {
        this.context = context;
        this.items = items;
        this.onNextClickListener = onNextClickListener;
        this.onMenuClickListener = onMenuClickListener;
        this.screensFolder = screensFolder;
        this.loginBLL = loginBLL;
        this.onAddNewClickListener = onAddNewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ADD_ITEM_VIEW_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_add_new, parent, false);
            return new SimpleViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == DEFAULT_VIEW_TYPE ) {
            ViewHolder cameraHolder = (ViewHolder) holder;
            // Only preview rows index into items; the add-new tile sits at position items.size()
            // and has no Camera.
            Camera obj = items.get(position);
            cameraHolder.title.setText(obj.getTitle());
            // Offline cameras get the off icon and lose the next arrow. Holders are recycled, so
            // each branch sets both the icon and the visibility.
            if (obj.isOnline()) {
                cameraHolder.status.setImageResource(R.drawable.ic_state_on);
                cameraHolder.nextButton.setVisibility(View.VISIBLE);
            } else {
                cameraHolder.status.setImageResource(R.drawable.ic_state_off);
                cameraHolder.nextButton.setVisibility(View.GONE);
            }
            if (obj.isShared()) {
                cameraHolder.shared.setVisibility(View.VISIBLE);
            } else {
                cameraHolder.shared.setVisibility(View.GONE);
            }
            // Alpha and scale are set on every bind, in both states, so a recycled holder never
            // keeps the dimming or enlargement of a camera it showed before.
            if (!isNetworkAvailable) {
                cameraHolder.camera.setAlpha(0.3f);
                cameraHolder.status.setAlpha(0.3f);
            } else {
                cameraHolder.camera.setAlpha(1f);
                cameraHolder.status.setAlpha(1f);
            }
            cameraHolder.camera.setScaleY(1f);
            cameraHolder.camera.setScaleX(1f);
            // The preview path is the folder, a separator and the camera's preview file name. For
            // example, folder /screens and name a.png give /screens/a.png, and the placeholder
            // shows until that file loads.
            if (screensFolder != null && screensFolder.exists()) {
                RequestCreator fromFile = Picasso.with(cameraHolder.camera.getContext())
                        .load(new File(screensFolder + String.valueOf(File.separatorChar) + VelravikUtilsKt.getPreview_file_name(obj)))
                        .placeholder(R.drawable.camera_placeholder_layered);


                fromFile.into(cameraHolder.camera);
                // Cameras whose name contains "117" get their preview drawn at 1.5 times its size
                // on both axes; the reset above undoes this for other cameras.
                if (obj.getName().contains("117")) {
                    cameraHolder.camera.setScaleY((float) 1.5);
                    cameraHolder.camera.setScaleX((float) 1.5);
                }
            } else {
                cameraHolder.camera.setImageResource(R.drawable.camera_placeholder_layered);
            }
        } else if (holder.getItemViewType() == ADD_ITEM_VIEW_TYPE) {
            SimpleViewHolder addNewHolder = (SimpleViewHolder) holder;
            // The tile offers to add a camera when loginBLL reports that account type online, and
            // shows the sign label otherwise.
            if (loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) {
                addNewHolder.title.setText(R.string.add_new_camera);
            } else {
                addNewHolder.title.setText(R.string.sign_label);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing add-new item is used only in the "altec" build
        if ("main".equals("altec")) {
            // The one position after the last camera maps to the add-new tile, matching the extra
            // slot that getItemCount counts.
            return position == items.size() ? ADD_ITEM_VIEW_TYPE : DEFAULT_VIEW_TYPE;
        }
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * Takes effect only for rows bound afterwards; rows already on screen keep their alpha until
     * they are rebound.
     */
    public void setNetworkAvailable(Boolean networkAvailable) {
        isNetworkAvailable = networkAvailable;
    }

    @Override
    public int getItemCount() {
        return "main".equals("altec") ? items.size() + 1 : items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.camera)
        ImageView camera;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.next)
        ImageView nextButton;

        @BindView(R.id.status)
        ImageView status;

        @BindView(R.id.menu_button)
        ImageView menuButton;

        @BindView(R.id.shared)
        ImageView shared;

        private View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
            ButterKnife.bind(this, view);
        }


        @OnClick(R.id.camera_wrapper)
        public void onNextClick() {
            // -1 is RecyclerView's no-position value, returned while the holder is being removed
            // or before a layout pass. The click is dropped then instead of reporting a stale
            // index.
            if (getAdapterPosition() == -1) return;
            // The listener gets no parent, the whole row view, the adapter position, and the row's
            // view id as the id argument.
            onNextClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }

        @OnClick(R.id.menu_button)
        public void onMenuClick() {
            if (getAdapterPosition() == -1) return;
            onMenuClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SimpleViewHolder(View view) {
            super(view);
            // The whole tile is clickable and goes to the add-new listener. The title is found by
            // a plain lookup because Butter Knife does not bind this holder.
            view.setOnClickListener(onAddNewClickListener);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}

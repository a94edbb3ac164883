package com.velravik.video.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.velravik.video.callback.OnDecodedDataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the video library's native render view (a renderer, not rebuilt here). It shows the frames a
 * decoder hands on, with the camera's name and the frame's time drawn over them, tells its frame listener of
 * each frame shown, and saves what it shows as a JPEG file on a screenshot.
 */
public class VelravikPlayer extends View implements OnDecodedDataCallback {

    private static final String TAG = "VelravikPlayer";

    public interface OnFrameListener {
        void onFrame(VelravikPlayer player, long timestamp);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private volatile String deviceId;
    private volatile String title = "";
    private volatile int channel;
    private volatile boolean showing;
    private volatile boolean paused;
    private volatile Bitmap frame;
    private volatile long frameTime;
    private OnFrameListener frameListener;

    public VelravikPlayer(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    /** Binds the view to a camera; it shows frames from then on, until stopped. */
    public void bind(String deviceId, String title) {
        this.deviceId = deviceId;
        this.title = title == null ? "" : title;
        showing = true;
        paused = false;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setChannels(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setOnFrameListener(OnFrameListener listener) {
        frameListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onDecodedData(int channelNo, long timestamp, int inType, int outType, ByteBuffer data, int width,
                              int height) {
        if (!showing || paused) {
            return;
        }
        int[] pixels = new int[width * height];
        IntBuffer ints = data.duplicate().asIntBuffer();
        ints.get(pixels, 0, Math.min(pixels.length, ints.remaining()));
        frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        frameTime = timestamp;
        postInvalidate();
        mainHandler.post(() -> {
            OnFrameListener listener = frameListener;
            if (listener != null && showing) {
                listener.onFrame(this, timestamp);
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop(boolean clear) {
        stop(clear, false);
    }

    /** Stops showing frames; the last frame stays on screen when asked to keep it. */
    public void stop(boolean clear, boolean keepLastFrame) {
        showing = false;
        paused = false;
        if (clear && !keepLastFrame) {
            frame = null;
        }
        postInvalidate();
    }

    /** What the view shows, at the frame's size, or null before the first frame. */
    public Bitmap getScreenShotBitmap() {
        Bitmap current = frame;
        if (current == null) {
            return null;
        }
        Bitmap shot = Bitmap.createBitmap(current.getWidth(), current.getHeight(), Bitmap.Config.ARGB_8888);
        drawFrame(new Canvas(shot), current, shot.getWidth(), shot.getHeight());
        return shot;
    }

    /** Saves what the view shows as a JPEG file; returns false when there is nothing to save. */
    public boolean screenShot(String path, boolean saveToDb, boolean saveToAlbum) {
        Bitmap shot = getScreenShotBitmap();
        if (shot == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "screenshot to " + path + ": " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap current = frame;
        if (current == null) {
            canvas.drawColor(Color.BLACK);
        } else {
            drawFrame(canvas, current, getWidth(), getHeight());
        }
    }

    private void drawFrame(Canvas canvas, Bitmap current, int width, int height) {
        canvas.drawBitmap(current, null, new Rect(0, 0, width, height), null);
        textPaint.setTextSize(Math.max(12, height / 14f));
        float pad = textPaint.getTextSize() / 2;
        canvas.drawText(title, pad, pad + textPaint.getTextSize(), textPaint);
        canvas.drawText(timeFormat.format(new Date(frameTime)), pad, height - pad, textPaint);
    }
}

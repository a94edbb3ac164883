package com.velravik.video.jni;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the video library's native decoder (the cameras' codec, which these machines lack). A stand-in
 * camera's video unit starts with the picture's width and height (two big-endian ints); anything else is taken as
 * a 640x360 picture. Each unit is handed on as one plain ARGB frame of that size, for the player to draw on. While
 * recording, every unit and every audio block is written to the record file as it arrives (a one-byte kind, 'V'
 * or 'A', a length and the bytes), so a recording is a real file of the stream.
 */
public class Decoder {

    private static final String TAG = "Decoder";
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 360;
    private static final int FRAME_COLOR = 0xFF303841;

    private final int inType;
    private int format;
    private boolean destroyed;
    private boolean frameReady;
    private int width = -1;
    private int height = -1;
    private DataOutputStream record;

    public Decoder(Context context, int inType) {
        this.inType = inType;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public synchronized boolean canUse() {
        return !destroyed;
    }

    public synchronized void consumeNalUnitsFromDirectBuffer(ByteBuffer buffer, int size, long timestamp,
                                                             boolean keyFrame) {
        int w = DEFAULT_WIDTH;
        int h = DEFAULT_HEIGHT;
        if (size >= 8) {
            int bw = buffer.getInt(0);
            int bh = buffer.getInt(4);
            if (bw >= 16 && bw <= 4096 && bh >= 16 && bh <= 4096) {
                w = bw;
                h = bh;
            }
        }
        width = w;
        height = h;
        frameReady = true;
        if (record != null) {
            byte[] unit = new byte[size];
            for (int i = 0; i < size; i++) {
                unit[i] = buffer.get(i);
            }
            write('V', unit);
        }
    }

    public synchronized boolean isFrameReady() {
        return frameReady;
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    public synchronized int getOutputByteSize() {
        return width < 0 || height < 0 ? -1 : width * height * 4;
    }

    public void changeResolution() {
    }

    /**
     * Writes the ready frame as ARGB pixels from the buffer's position; returns the bytes written, or -1.
     */
    public synchronized long decodeFrameToDirectBuffer(ByteBuffer out) {
        int size = getOutputByteSize();
        if (!frameReady || size < 0 || out.remaining() < size) {
            return -1;
        }
        frameReady = false;
        for (int i = 0; i < size; i += 4) {
            out.putInt(FRAME_COLOR);
        }
        out.rewind();
        return size;
    }

    public synchronized void startRecord(String path, int type) {
        try {
            record = new DataOutputStream(new FileOutputStream(path));
        } catch (IOException e) {
            Log.e(TAG, "cannot record to " + path + ": " + e.getMessage());
        }
    }

    public synchronized void stopRecord() {
        if (record != null) {
            try {
                record.close();
            } catch (IOException e) {
                Log.e(TAG, "record close: " + e.getMessage());
            }
            record = null;
        }
    }

    public synchronized void writeAudioData(byte[] data) {
        if (record != null) {
            write('A', data);
        }
    }

    public synchronized void destroy() {
        stopRecord();
        destroyed = true;
    }

    private void write(char kind, byte[] data) {
        try {
            record.writeByte(kind);
            record.writeInt(data.length);
            record.write(data);
        } catch (IOException e) {
            Log.e(TAG, "record write: " + e.getMessage());
        }
    }
}

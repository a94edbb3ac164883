package com.galvotra.fisheye.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import com.galvotra.fisheye.render.FishEyeRender;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the fisheye library's GL helpers (a renderer, not rebuilt here). The renderer draws nothing, so a
 * shot is a plain black image of the frame size, written to the path as JPEG or handed on as a bitmap.
 */
public final class OpenglTool {

    private OpenglTool() {
    }

    public static void setOpenglVersion(GLSurfaceView view) {
    }

    public static void shot(int screenWidth, int screenHeight, int frameWidth, int frameHeight, String path,
                            boolean onlyBitmap, FishEyeRender.OnSurfaceShot onSurfaceShot,
                            FishEyeRender.OnShotOnlyBitmap onShotOnlyBitmap, FishEyeRender.CameraType cameraType) {
        Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        if (onlyBitmap) {
            if (onShotOnlyBitmap != null) {
                onShotOnlyBitmap.onComplete(bitmap);
            }
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.e("shot failed: " + e.getMessage());
            path = null;
        }
        if (onSurfaceShot != null) {
            onSurfaceShot.onComplete(path);
        }
    }
}

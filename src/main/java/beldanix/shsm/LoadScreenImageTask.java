/*
 * Reads a saved camera screen from the first File argument on a background thread and shows it in
 * the ImageView, or a placeholder drawable when none is decoded.
 */
package beldanix.shsm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LoadScreenImageTask extends AsyncTask<File, Void, Bitmap> {

  private static final String TAG = LoadScreenImageTask.class.getSimpleName();

  ImageView bmImage;

  public LoadScreenImageTask(ImageView bmImage) {
    this.bmImage = bmImage;
  }

  protected Bitmap doInBackground(File... files) {
    Bitmap bitmap = null;
    try (FileInputStream in = new FileInputStream(files[0])) {
      // decodeStream also returns null for a file that is not a readable image, so that case
      // reaches the placeholder too.
      bitmap = BitmapFactory.decodeStream(in);
    } catch (FileNotFoundException e) {
      Log.w(TAG, "Could not load camera screen " + files[0]);
    } catch (IOException e) {
      // Thrown when closing the stream, after decoding, so any bitmap already decoded is still
      // returned.
      Log.w(TAG, "Could not close camera screen " + files[0]);
    }
    return bitmap;
  }

  protected void onPostExecute(Bitmap result) {
    // if result is null will be shown placeholder
    if(result != null)
    bmImage.setImageBitmap(result);
    else bmImage.setImageResource(R.drawable.camera_placeholder_layered);
  }
}

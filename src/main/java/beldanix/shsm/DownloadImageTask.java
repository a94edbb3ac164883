/*
 * Fetches an image from the first URL argument on a background thread, decodes it, and puts it
 * into the given ImageView on the UI thread.
 */
package beldanix.shsm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

  private static final String TAG = DownloadImageTask.class.getSimpleName();

  ImageView bmImage;

  public DownloadImageTask(ImageView bmImage) {
    this.bmImage = bmImage;
  }

  protected Bitmap doInBackground(String... urls) {
    String urldisplay = urls[0];
    Bitmap bitmap = null;
    try (InputStream in = new URL(urldisplay).openStream()) {
      bitmap = BitmapFactory.decodeStream(in);
    } catch (Exception e) {
      // Any failure is logged and leaves bitmap null, which onPostExecute then sets on the view.
      Log.e(TAG, e.getMessage());
      e.printStackTrace();
    }
    return bitmap;
  }

  protected void onPostExecute(Bitmap result) {
    bmImage.setImageBitmap(result);
  }
}

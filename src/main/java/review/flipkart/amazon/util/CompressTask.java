/*
 * Runs AppUtil.compressImageFile on each path of a CompressPack on a background thread and
 * collects the returned paths, then hands that list to the pack's listener on the main thread. A
 * file that throws, OutOfMemoryError included, is skipped, so the list can be shorter than the
 * input.
 */
package review.flipkart.amazon.util;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

public class CompressTask extends AsyncTask<Object, Void, Void> {
    CompressPack compressPack;
    ArrayList<String> pics;

    @Override
    protected Void doInBackground(Object... params) {
        compressPack = (CompressPack) params[0];
        pics = new ArrayList<String>();
        for (int i = 0; i < compressPack.getFiles().size(); i++) {
            try {
                String path = AppUtil.compressImageFile(new File(compressPack.getFiles().get(i)));
                pics.add(path);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        compressPack.getCompressCompleteListener().onCompressComplete(pics);
    }
}

package review.flipkart.amazon.interfaces;

import java.util.ArrayList;

/**
 * This interface has a single method, so a lambda can implement it.
 */
public interface CompressCompleteListener {
    /**
     * Callback on completing compression of List of image file
     * @param compressedFiles: Compressed file path list
     */
    void onCompressComplete(ArrayList<String> compressedFiles);
}

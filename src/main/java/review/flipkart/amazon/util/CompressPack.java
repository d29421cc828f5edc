/*
 * Carries a list of file paths to compress together with the listener that receives the results;
 * CompressTask takes it as its first parameter and reads both through the getters. The list is
 * kept by reference, not copied.
 */
package review.flipkart.amazon.util;

import java.util.ArrayList;

import review.flipkart.amazon.interfaces.CompressCompleteListener;

public class CompressPack {
    private ArrayList<String> files;
    private CompressCompleteListener compressCompleteListener;

    public CompressPack(ArrayList<String> files, CompressCompleteListener compressCompleteListener) {
        this.files = files;
        this.compressCompleteListener = compressCompleteListener;
    }

    public ArrayList<String> getFiles() {
        return files;
    }

    public CompressCompleteListener getCompressCompleteListener() {
        return compressCompleteListener;
    }

    @Override
    public String toString() {
        return "CompressPack{" +
                "files=" + files +
                ", compressCompleteListener=" + compressCompleteListener +
                '}';
    }
}

/*
 * Static helpers: they turn local file paths into OkHttp multipart parts, check connectivity,
 * convert dates, times and measurements, tidy strings, resolve content URIs to file paths, and
 * shrink large images. The only shared state is the static application instance and the
 * currentUser string. setApplicationContext has to run before isNetworkAvailable, which reads that
 * instance. Every date or time method builds its own SimpleDateFormat per call, so no format
 * object is shared between threads. compressImageFile is the step CompressTask runs for each
 * queued path.
 */
package review.flipkart.amazon.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Time;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import review.flipkart.amazon.MyApplication;
import review.flipkart.amazon.model.filter.RefineModelItem;

public class AppUtil {

    /**
     * Process-wide mutable value that any caller can read or replace, with no synchronization.
     */
    public static String currentUser = "";
    /**
     * Set by setApplicationContext and dereferenced by isNetworkAvailable, so a network check
     * before it is set throws NullPointerException.
     */
    static MyApplication application;

    /**
     * Wraps a plain string as a part body typed multipart/form-data, the form for text values sent
     * next to the file parts built below.
     */
    public static RequestBody requestCustom(String value) {
        return RequestBody.create(value, MediaType.parse("multipart/form-data"));
    }

    /**
     * Returns a shallow copy: a new list with the same item references in the same order, so
     * adding to or removing from the result leaves the input untouched; an empty input gives a
     * fresh empty list and a null input throws at isEmpty.
     */
    public static ArrayList<RefineModelItem> filteredList(ArrayList<RefineModelItem> list) {
        if (list.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<RefineModelItem> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            filtered.add(list.get(i));
        }
        return filtered;
    }

    /**
     * Compares the state string to MEDIA_MOUNTED, so storage mounted read-only counts as
     * unavailable.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static MultipartBody.Part getProfileImage(Activity activity, String path) {
        File file = new File(path);
        // The extension is read from the URI's string form: a file URI below API 24, a
        // FileProvider content URI from API 24 on; getUriForFile throws IllegalArgumentException
        // when the path lies outside the provider's configured roots.
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl((Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(activity, "review.flipkart.amazon.provider", file)).toString());
        // The extension is lowercased before the MIME lookup, so "photo.JPG" yields "jpg" and then
        // "image/jpeg"; the part sends the file's bytes under the form field "profile_image" with
        // the file's own name.
        return MultipartBody.Part.createFormData("profile_image", file.getName(), RequestBody.create(file, MediaType.parse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.toLowerCase()))));
    }

    /**
     * Same steps as getProfileImage, with a Context instead of an Activity, sending the file under
     * the form field "img".
     */
    public static MultipartBody.Part getStep1Image(Context context, String path) {
        File file = new File(path);
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl((Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(context, "review.flipkart.amazon.provider", file)).toString());
        return MultipartBody.Part.createFormData("img", file.getName(), RequestBody.create(file, MediaType.parse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.toLowerCase()))));
    }

    /**
     * Same steps again, under the form field "r_img".
     */
    public static MultipartBody.Part getStep2ImageReview(Context context, String path) {
        File file = new File(path);
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl((Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(context, "review.flipkart.amazon.provider", file)).toString());
        return MultipartBody.Part.createFormData("r_img", file.getName(), RequestBody.create(file, MediaType.parse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.toLowerCase()))));
    }

    public static MultipartBody.Part getStep2ImageFeedback(Context context, String path) {
        File file = new File(path);
        // Unlike the three builders above, the MIME type comes from the content resolver's getType
        // on the file or FileProvider URI, not from a lookup by extension; the field name is
        // "s_r_img".
        return MultipartBody.Part.createFormData("s_r_img", file.getName(), RequestBody.create(file, MediaType.parse(context.getContentResolver().getType(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(context, "review.flipkart.amazon.provider", file)))));
    }

    /**
     * Stores the instance that isNetworkAvailable uses as its Context; each call replaces the
     * previous one.
     */
    public static void setApplicationContext(MyApplication myApplication) {
        application = myApplication;
    }

    public static String getDate(String dateString) {

        Date date ;
        // The trailing Z is matched as literal text and both formats use the device's default time
        // zone, so the day, month and year digits pass into dd/MM/yyyy unchanged, with no zone
        // shift.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            date = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            // A date in another form is shown as the server sent it.
            return dateString;
        }
        String format = outputFormat.format(date);
        Log.i("DATE", "" + format);
        return format;
    }

    /**
     * True when the mobile or the Wi-Fi network is connected.
     */
    public static boolean isNetworkAvailable() {
        boolean wifiConnected;
        boolean mobileConnected;
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean wifiState = true;
            boolean isAvailable = mobileInfo != null ? mobileInfo.isAvailable() : false;
            // Offline when Wi-Fi is missing or unavailable and mobile is unavailable too;
            // otherwise each connection's isConnected state decides, and the final check returns
            // true if either one is connected.
            if ((wifiInfo != null ? !wifiInfo.isAvailable() : true) && !isAvailable) {
                mobileConnected = false;
                wifiConnected = false;
            } else {
                boolean isConnected = mobileInfo != null ? mobileInfo.isConnected() : false;
                if (wifiInfo == null || !wifiInfo.isConnected()) {
                    wifiState = false;
                }
                wifiConnected = wifiState;
                mobileConnected = isConnected;
            }
        } else {
            wifiConnected = false;
            mobileConnected = false;
        }
        if (mobileConnected || wifiConnected) {
            return true;
        }
        return false;
    }

    public static boolean isInternetOn(Context context) {
        // Uses the given Context rather than the stored application, so it works before
        // setApplicationContext runs; only the active network is checked, and it must be non-null,
        // available and connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            Log.v("TAG", "Internet Connection Not Present");
            return false;
        }
        Log.v("TAG", "Internet is working");
        return true;
    }

    /**
     * Strips ",00" or ".00" when the text ends with one; replace removes every occurrence of that
     * pair, so "12.00" gives "12" and "5,00,00" gives "5".
     */
    private static String updateText(String text) {
        if (text.endsWith(",00")) {
            return text.replace(",00", "");
        }
        return text.endsWith(".00") ? text.replace(".00", "") : text;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left as it is.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Renders the millis as 24-hour HH:mm in the default time zone and hands the two numbers to
     * getTime; for a local time of 14:05, format 0 gives "2:05 PM" and any other format gives
     * "14:05".
     */
    public static String getTimeFromMilli(long millis, int format) {
        String[] split = new SimpleDateFormat("HH:mm").format(new Date(millis)).split(":");
        long hours = Long.parseLong(split[0]);
        long minutes = Long.parseLong(split[1]);
        return getTime(Integer.parseInt("" + hours), Integer.parseInt("" + minutes), format);
    }

    public static long getMilliFromTime(int hour, int minute) {
        long millis;
        try {
            // Lenient parsing accepts unpadded values such as "9:5"; the result is that wall-clock
            // time on the epoch day in the default zone, so it differs from hour*3600000 +
            // minute*60000 by the zone offset.
            millis = new SimpleDateFormat("HH:mm").parse(hour + ":" + minute).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // -1 tells the caller that parsing failed.
            millis = -1;
        }
        return millis;
    }

    // format 0 gives 12-hour time with AM/PM, anything else 24-hour time
    public static String getTime(int hour, int minute, int format) {
        // java.sql.Time places that time of day on the epoch day in the default zone, and only
        // hour and minute are printed; getTime(0, 7, 0) gives "12:07 AM" and getTime(0, 7, 1)
        // gives "00:07".
        Time time = new Time(hour, minute, 0);
        return (format == 0 ? new SimpleDateFormat("h:mm a") : new SimpleDateFormat("HH:mm")).format(time);
    }

    /**
     * Null, empty, or "null" in any case with surrounding blanks, such as " NULL ", gives ""; any
     * other value comes back as passed, untrimmed.
     */
    public static String checkforNull(String value) {
        return (TextUtils.isEmpty(value) || value.trim().equalsIgnoreCase("NULL")) ? "" : value;
    }

    /**
     * Collapses whitespace runs to one space and trims, then upper-cases each word's first
     * character and lower-cases the rest; every word, the last included, is followed by a space,
     * so "  hELLO   wORLD" gives "Hello World ", and blank input gives "".
     */
    public static String upperCaseWords(String text) {
        String replaceAll = text.replaceAll("\\s+", " ");
        String result = "";
        String trim = replaceAll.trim();
        for (String word : trim.split(" ")) {
            int i = 0;
            while (i < word.length()) {
                String part = (i == 0 ? word.substring(i, i + 1).toUpperCase() : word.substring(i, i + 1).toLowerCase()) + (i == word.length() - 1 ? " " : "");
                result = result + part;
                i++;
            }
        }
        return result;
    }

    public static boolean isValidPassword(String password) {
        // Six to fifteen characters, with at least one digit, one ASCII uppercase and one ASCII
        // lowercase letter; "abc12X" passes, "abcdef1" fails for want of an uppercase letter, and
        // line terminators never match the dot.
        return password.matches("^(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z]).{6,15}$");
    }

    /**
     * The month is 1-based, as the MM pattern reads it, and the result is local midnight of that
     * day; lenient parsing rolls a day past the month's end into the next month, and 0 comes back
     * when parsing throws.
     */
    public static long getMilliFromDate(int year, int month, int day) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd").parse(year + "/" + month + "/" + day).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getFormatedTime(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        Date date = new Date();
        // 1,800,000 ms is subtracted and only minutes and seconds are printed, so hours drop out;
        // in a zone with a whole-hour offset, 1,925,000 ms becomes 125,000 ms and prints "02:05",
        // while any part-hour offset is added to the minutes.
        date.setTime((long) (millis - 1800000.0d));
        return simpleDateFormat.format(date);
    }

    /**
     * Takes a 1-based month: 3 maps to index 2, the third month's name in the default locale, and
     * anything outside 1 to 12 returns the literal "wrong".
     */
    public static String getMonthForInt(int month) {
        int index = month - 1;
        String[] months = new DateFormatSymbols().getMonths();
        return (index < 0 || index > 11) ? "wrong" : months[index];
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // Reads the DATA column of the first row; a null cursor or a missing column makes the
            // lookup throw to the caller, and the finally block closes the cursor in every
            // outcome.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndexOrThrow);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String convertMediaUriToPath(Context context, Uri uri) {
        // Below API 24 the DATA column is read; from API 24 on, the content is copied into app
        // storage and the copy's path is returned, so the same URI can give different locations on
        // different versions.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? getPath(context, uri) : getFilePathForN(uri, context);
    }

    public static String getPath(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // Null comes back only when the resolver yields no cursor.
        if (cursor == null) {
            return null;
        }
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndexOrThrow);
        cursor.close();
        return path;
    }

    // Copies the content behind the uri into the app's files directory and returns the copy's path
    private static String getFilePathForN(Uri uri, Context context) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
        cursor.moveToFirst();
        String displayName = cursor.getString(nameIndex);
        Long.toString(cursor.getLong(sizeIndex));
        cursor.close();
        // The display name becomes the copy's file name; getName keeps only the part after the
        // last separator, so the copy lands directly in getFilesDir(), and an earlier copy with
        // the same name is overwritten because the stream opens without append.
        File file = new File(context.getFilesDir(), new File(displayName).getName());
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // The buffer holds 8 KiB to 1 MiB, as available() may report 0 for a stream with data.
            byte[] buffer = new byte[Math.min(Math.max(inputStream.available(), 8192), 1048576)];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    // Each pass writes exactly the count read, so a short final read adds no stale
                    // buffer bytes.
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    Log.e("File Size", "Size " + file.length());
                    inputStream.close();
                    fileOutputStream.close();
                    Log.e("File Path", "Path " + file.getPath());
                    Log.e("File Size", "Size " + file.length());
                    return file.getPath();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
            return file.getPath();
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as is, so "hello world" gives
     * "Hello world"; null and empty text come back unchanged.
     */
    public static String firstCaps(String text) {
        if (!TextUtils.isEmpty(text) && text.length() > 0) {
            StringBuilder sb = new StringBuilder(text);
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            return sb.toString();
        }
        return text;
    }

    /**
     * True when the text holds at least one digit and one ASCII letter; count reaches 2 once both
     * are found and ends the loop early, so "abc1" gives true and "abcd" false, and
     * Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean checkPWDAlphaNumeric(String password) {
        byte count = 0;
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (int i = 0; i < password.length() && count < 2; i++) {
            if (!hasDigit && Character.isDigit(password.charAt(i))) {
                count++;
                hasDigit = true;
            }
            String character = String.valueOf(password.charAt(i));
            // The pattern is tested against a single character, so it matches exactly when that
            // character is an ASCII letter.
            if (!hasLetter && character.matches("[a-zA-Z]*")) {
                count++;
                hasLetter = true;
            }
        }
        if (!hasDigit || !hasLetter) {
            return false;
        }
        return true;
    }

    /**
     * Joins two values as "first | second" and appends a double quote after the second: ("5", "6")
     * gives 5 | 6", ("5", "") keeps the trailing separator as "5 | ", and ("", "6") gives 6".
     */
    public static String getStatsFunction(String first, String second) {
        String result = "";
        if (!TextUtils.isEmpty(first)) {
            result = result + first + " | ";
        }
        if (TextUtils.isEmpty(second)) {
            return result;
        }
        return result + second + "\"";
    }

    public static String chageDateFormate(String inputPattern, String outputPattern, String date) {
        try {
            // The input is parsed with English month and day names, while the output uses the
            // default locale; a parse failure and an invalid pattern (taken by the outer catch)
            // both yield "".
            DateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
            DateFormat outputFormat = new SimpleDateFormat(outputPattern);
            try {
                return outputFormat.format(inputFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Drops blank comma-separated parts, so "a,,b" gives "a,b"; a comma follows each kept part
     * that is not at the last index, so a blank final part leaves one behind, as "a, " gives "a,".
     */
    public static String removeChars(String text) {
        String[] split = text.split(",");
        String result = "";
        for (int i = 0; i < split.length; i++) {
            String part = split[i];
            if (!part.trim().equals("")) {
                if (i != split.length - 1) {
                    result = result + part + ",";
                } else {
                    result = result + part;
                }
            }
        }
        return result;
    }

    public static String getTotalInch(int feet, int inches) {
        // Five feet eight inches gives 5*12 + 8 = 68.
        return String.valueOf((feet * 12) + inches);
    }

    public static String getFeet(int inches) {
        // Integer division and remainder split inches back, so 68 gives 5'8, with no mark after
        // the inches.
        return (inches / 12) + "'" + (inches % 12);
    }

    public static String encodeEmoji(String text) {
        try {
            // Form-style URL encoding: characters outside the unreserved set become UTF-8 percent
            // escapes and spaces become "+"; decodeEmoji reverses this.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String decodeEmoji(String text) {
        try {
            // "+" turns back into a space; a malformed percent sequence throws
            // IllegalArgumentException, which this catch does not take.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String getAge(String birthDate) {
        Calendar birth = Calendar.getInstance();
        try {
            // Parses yyyy-MM-dd; on failure the error is only logged and the calendar keeps the
            // current time, so the age comes out as 0.
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        // One is subtracted when this year's birthday is still ahead.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return String.valueOf(age);
    }

    // Files of 2 MB or more are downsampled into a JPEG copy that keeps the original orientation
    public static String compressImageFile(File file) throws Exception {
        // Integer division rounds down to whole MiB, so a 1.9 MiB file gives 1 and is returned
        // untouched, while a 2.0 MiB file gives 2 and is compressed.
        long length = (file.length() / 1024) / 1024;
        String absolutePath = file.getAbsolutePath();
        if (length > 1) {
            // The orientation is read first because neither the decoded bitmap nor the JPEG
            // written from it carries EXIF data; it is copied onto the new file after writing.
            int orientation = new ExifInterface(absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // The new name reuses the source's extension, taken from the last dot, whatever format
            // that names; the bytes written are always JPEG, and a path with no dot makes
            // substring throw.
            String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
            // The copy is named by the current millis inside Constants.FOLDERNAME on external
            // storage; createNewFile throws IOException if that folder does not exist.
            String compressedPath = Environment.getExternalStorageDirectory() + File.separator + Constants.FOLDERNAME + File.separator + System.currentTimeMillis() + extension;
            File compressedFile = new File(compressedPath);
            compressedFile.createNewFile();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes a quarter of the width and height, so a 4000x3000 photo
            // becomes 1000x750, a sixteenth of the pixels.
            options.inSampleSize = 4;
            // decodeFile returns null for data it cannot decode; the compress call then throws,
            // and the exception reaches the caller through the throws clause.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            FileOutputStream fileOutputStream = new FileOutputStream(compressedFile, false);
            // Quality 30 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
            fileOutputStream.close();
            ExifInterface exifInterface = new ExifInterface(compressedFile.getPath());
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exifInterface.saveAttributes();
            // Recycling right after the write frees the pixel memory at once, which matters when
            // many files are processed in a row.
            bitmap.recycle();
            return compressedPath;
        }
        return absolutePath;
    }
}

/*
 * Sets up the app process: it enables MultiDex, gives the application context to AppPreferences
 * and AppUtil, and picks the external-storage folder path. folderPath starts as the storage root,
 * and onCreate replaces it with the result of createFolder when AppUtil reports that external
 * storage is available.
 */
package review.flipkart.amazon

import android.content.Context
import android.os.Environment
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import java.io.File
import review.flipkart.amazon.util.AppPreferences
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.Constants

class MyApplication : MultiDexApplication() {

    var mInstance: MyApplication? = null
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    @Synchronized
    fun getInstance(): MyApplication? {
        // Returns null until onCreate has run.
        return mInstance
    }

    var folderPath = Environment.getExternalStorageDirectory().toString() + File.separator

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        AppPreferences.setApplicationContext(this@MyApplication)
        AppUtil.setApplicationContext(this@MyApplication)
        if (AppUtil.isExternalStorageAvailable()) folderPath = createFolder()
    }

    fun createFolder(): String {
        val folder = File(
            Environment
                .getExternalStorageDirectory(), Constants.FOLDERNAME
        )
        // Falls back to the storage root when the folder is missing and can't be created; either
        // way the returned path ends with a separator.
        return if (folder.exists() || folder.mkdirs()) folder.toString() + File.separator
        else Environment.getExternalStorageDirectory().toString() + File.separator
    }
}

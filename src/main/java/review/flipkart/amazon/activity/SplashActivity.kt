/*
 * Opening screen that waits one second, clears the saved brand, category and price filters, then
 * opens MainActivity for a logged-in user or LoginActivity otherwise, and closes itself.
 */
package review.flipkart.amazon.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import review.flipkart.amazon.R
import review.flipkart.amazon.util.AppPreferences

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Adding FLAG_FULLSCREEN and clearing FLAG_FORCE_NOT_FULLSCREEN hides the status bar for
        // this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

        // The Handler is created on the main thread, so the delayed block runs on the UI thread
        // after 1000 ms.
        Handler().postDelayed({

            AppPreferences.setFilterBrand("")
            AppPreferences.setFilterCategory("")
            AppPreferences.setMaxPrice("")
            AppPreferences.setMinPrice("")
            var intent: Intent
            if (AppPreferences.isUserLogin()) {
                intent = Intent(this@SplashActivity, MainActivity::class.java)
                // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, removing
                // earlier activities from the back stack.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)

            } else {
                AppPreferences.setFilterBrand("")
                AppPreferences.setFilterCategory("")
                AppPreferences.setMaxPrice("")
                AppPreferences.setMinPrice("")
                intent = Intent(this@SplashActivity, LoginActivity::class.java)
                startActivity(intent)
            }

            // Removes the splash screen so Back does not return to it.
            finish()

        }, 1000)
    }

    override fun onResume() {
        super.onResume()
    }
}

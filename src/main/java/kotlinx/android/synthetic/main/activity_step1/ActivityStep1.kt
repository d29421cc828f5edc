/*
 * Extension properties on Activity that look up views of the activity_step1 layout each time they
 * are read, with no caching. Reading one on an activity whose content view lacks that id throws,
 * because findViewById's null cannot be returned as the non-null declared type.
 */
package kotlinx.android.synthetic.main.activity_step1

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import review.flipkart.amazon.R

/**
 * The view accessors of layout activity_step1, looked up on the activity's content view.
 */
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tv_submit: TextView get() = findViewById(R.id.tv_submit)
/**
 * Declared as a FrameLayout, so the view with this id must be a FrameLayout or the read fails with
 * a cast error.
 */
val Activity.profile_image: FrameLayout get() = findViewById(R.id.profile_image)
val Activity.profile_eReviewerName: EditText get() = findViewById(R.id.profile_eReviewerName)
val Activity.profile_eOrderNumber: EditText get() = findViewById(R.id.profile_eOrderNumber)
val Activity.profile_eTotalPrice: EditText get() = findViewById(R.id.profile_eTotalPrice)
val Activity.ivProfile: ImageView get() = findViewById(R.id.ivProfile)

/*
 * Builds the main screen's drawer from nine string and icon pairs and shows one fragment at a time
 * in R.id.container, replacing whatever is there. A drawer tap runs onDrawerItemClick. It closes
 * the drawer, opens the fragment or activity for that row's position and, for rows that stay on
 * this screen, marks that row as the selected one in NavigationAdapter. The header's left button
 * opens the drawer, and the filter button shows RefineFragment. setToolbarTitle,
 * setFilterVisibility, goToPP and refreshHome are public for other code to call.
 */
package review.flipkart.amazon.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import review.flipkart.amazon.R
import review.flipkart.amazon.adapter.NavigationAdapter
import review.flipkart.amazon.dialog.LogoutDialog
import review.flipkart.amazon.fragment.CustomerSupportFragment
import review.flipkart.amazon.fragment.HomeFragment
import review.flipkart.amazon.fragment.PrivacyPolicyFragment
import review.flipkart.amazon.fragment.RefineFragment
import review.flipkart.amazon.fragment.StepListFragment
import review.flipkart.amazon.fragment.WalletFragment
import review.flipkart.amazon.model.NavigationModel
import review.flipkart.amazon.util.AppPreferences
import review.flipkart.amazon.util.Constants

/**
 * Hosts the screens of the drawer in one container, with a header holding the menu button, the
 * title and the filter button.
 */
class MainActivity : BaseActivity() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationAdapter: NavigationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        drawerLayout = findViewById(R.id.drawerLayout)
        // Whatever backProfileAction wires to this callback opens the drawer from the start edge
        // instead of leaving the screen.
        backProfileAction(object : OnBackClick {
            override fun onBackClick() {
                drawerLayout.openDrawer(GravityCompat.START)
            }
        })
        // No title is passed, so the header keeps its previous text and the drawer's highlighted
        // row stays unchanged.
        findViewById<ImageView>(R.id.imgFilter).setOnClickListener { showFragment(RefineFragment()) }

        val items = ArrayList<NavigationModel>()
        // The order of these pairs fixes each row's position, and onDrawerItemClick maps positions
        // to actions. Reordering the pairs means changing its when branches to match.
        for ((name, icon) in listOf(
            R.string.txt_home to android.R.drawable.ic_menu_today,
            R.string.txt_drawer_step1 to android.R.drawable.ic_menu_agenda,
            R.string.txt_drawer_step2 to android.R.drawable.ic_menu_agenda,
            R.string.txt_history to android.R.drawable.ic_menu_recent_history,
            R.string.txt_wallet to android.R.drawable.ic_menu_save,
            R.string.txt_payment_history to android.R.drawable.ic_menu_view,
            R.string.txt_edit_profile to android.R.drawable.ic_menu_edit,
            R.string.txt_customer_support to android.R.drawable.ic_menu_help,
            R.string.txt_logout to android.R.drawable.ic_lock_power_off
        )) {
            val model = NavigationModel()
            model.strItemName = getString(name)
            model.itemImageId = icon
            items.add(model)
        }
        navigationAdapter = NavigationAdapter(this, items)
        val lvDrawer = findViewById<ListView>(R.id.lvDrawer)
        lvDrawer.adapter = navigationAdapter
        lvDrawer.setOnItemClickListener { _, _, position, _ -> onDrawerItemClick(position) }

        // Home is shown without going through onDrawerItemClick, so no row's selected flag is set
        // here.
        refreshHome()
    }

    private fun onDrawerItemClick(position: Int) {
        drawerLayout.closeDrawer(GravityCompat.START)
        // Rows 1 to 3 share StepListFragment and differ only in the key passed. They also pass no
        // title, so the header keeps its last text.
        when (position) {
            0 -> refreshHome()
            1 -> showFragment(StepListFragment.newInstance(Constants.KEY_STEP1))
            2 -> showFragment(StepListFragment.newInstance(Constants.KEY_STEP2))
            3 -> showFragment(StepListFragment.newInstance(Constants.KEY_STEP3))
            4 -> showFragment(WalletFragment.newInstance("", ""), R.string.txt_wallet)
            5 -> startActivity(Intent(this, PaymentHistoryActivity::class.java))
            6 -> {
                val intent = Intent(this, EditProfileActivity::class.java)
                intent.putExtra(Constants.FROM_SCREEN, Constants.FROM_MAIN)
                startActivity(intent)
            }
            7 -> showFragment(CustomerSupportFragment.newInstance("", ""), R.string.txt_customer_support)
            8 -> logout()
        }
        // Rows 5 and 6 open another activity and row 8 only asks for logout, so the highlight
        // stays on the row whose fragment is still shown. For example, picking row 4 and then row
        // 5 keeps row 4 highlighted.
        if (position != 5 && position != 6 && position != 8) {
            // Every other row's flag is cleared, so at most one of the nine rows is highlighted.
            for (i in navigationAdapter.list.indices) navigationAdapter.list[i].selected = i == position
            navigationAdapter.notifyDataSetChanged()
        }
    }

    private fun logout() {
        // Nothing changes until the dialog's confirm callback runs. Only then is the login flag
        // cleared and sign-in opened.
        LogoutDialog(this, getString(R.string.txt_logout_message), object : LogoutDialog.DialogClick {
            override fun onClick() {
                AppPreferences.setUserLogin(false)
                val intent = Intent(this@MainActivity, LoginActivity::class.java)
                // NEW_TASK together with CLEAR_TASK removes every activity of the task, so back
                // cannot return to the signed-in screens.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
        }).show()
    }

    /**
     * A title of 0 means the header text is kept. Any other value is read as a string resource and
     * set before the swap. The transaction is not added to the back stack, so back does not step
     * through earlier fragments.
     */
    private fun showFragment(fragment: Fragment, title: Int = 0) {
        if (title != 0) setToolbarTitle(getString(title))
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    fun setToolbarTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    /**
     * GONE rather than INVISIBLE, so the header lays out as if the button were absent.
     */
    fun setFilterVisibility(isVisible: Boolean) {
        findViewById<ImageView>(R.id.imgFilter).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun goToPP() {
        showFragment(PrivacyPolicyFragment.newInstance("", ""), R.string.txt_privacy_policy)
    }

    /**
     * Used both at start and for row 0. A new HomeFragment is built each time rather than the old
     * one being reused.
     */
    fun refreshHome() {
        showFragment(HomeFragment.newInstance("", ""), R.string.txt_home)
    }
}

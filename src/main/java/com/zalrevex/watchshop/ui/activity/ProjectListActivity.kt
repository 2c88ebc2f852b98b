/*
 * Hosts a ProjectListFragment created with an empty string and 0, placed in fragment_container
 * when the view is set up. The replace call removes any fragment the container already held.
 */
package com.zalrevex.watchshop.ui.activity

import androidx.fragment.app.Fragment
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.ui.fragment.ProjectListFragment

class ProjectListActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_project_list
    }

    override fun initView() {
        replaceFragment(ProjectListFragment.newInstance("", 0))
    }

    override fun initData() {

    }

    private fun replaceFragment(fragment: Fragment) {
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.fragment_container, fragment)
            commit()
        }
    }

}

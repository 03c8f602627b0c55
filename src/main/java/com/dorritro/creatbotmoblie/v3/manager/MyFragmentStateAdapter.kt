/*
 * Feeds ViewPager2 from a fixed list of already-created fragments: the page count is the list size
 * and each position returns that same instance.
 */
package com.dorritro.creatbotmoblie.v3.manager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyFragmentStateAdapter(activity: FragmentActivity, private val list: List<Fragment>) : FragmentStateAdapter(activity) {

    override fun getItemCount() = list.size

    override fun createFragment(position: Int) = list[position]
}

/*
 * Keeps the radio pager and playback in step. Selecting a page refreshes the navigation buttons
 * and sends a select_radio custom action with that radio's id. Scroll-state changes let the pager
 * wrap from either end. The adapter's scrollState field keeps the previous state from one callback
 * to the next.
 */
package com.cylerex.skradio.activities

import android.os.Bundle
import androidx.viewpager.widget.ViewPager

class RadioPageChangeListener internal constructor(
    private val activity: MainActivity,
    private val adapter: MainActivity.RadioPagerAdapter
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
        // wrapPage must run before scrollState is overwritten, because it checks whether the
        // previous state was settling.
        wrapPage(state)
        adapter.scrollState = state
    }

    override fun onPageSelected(position: Int) {
        activity.updateNavigationButtons(adapter.radios.size)
        try {
            val data = Bundle().apply {
                putInt(
                    "id_radio", adapter.radios[position].id
                )
            }
            activity.mediaBrowserHelper.transportControls().sendCustomAction(
                "select_radio",
                data
            )
        } catch (e: IllegalStateException) {
        }
    }

    private val wasSettling: Boolean
        get() = adapter.scrollState == ViewPager.SCROLL_STATE_SETTLING

    // Jumps to the other end of the list so the pager loops around
    private fun wrapPage(state: Int) {
        // Wraps only when idle was not reached through settling; with four radios, current index 0
        // jumps to 3 and index 3 jumps to 0, without animation.
        if (state == ViewPager.SCROLL_STATE_IDLE && !wasSettling) {
            val last: Int = adapter.radios.lastIndex
            when (activity.radioViewModel.getCurrentRadioIndex()) {
                0 -> activity.binding.playerControls.radioPager.setCurrentItem(last, false)
                last -> activity.binding.playerControls.radioPager.setCurrentItem(0, false)
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) = Unit
}

/*
 * Filters the radio list as the search text changes and shows or hides the search field's end
 * icon. The other two watcher callbacks do nothing.
 */
package com.cylerex.skradio.activities

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.RecyclerContainerBinding

class SearchTextWatcher internal constructor(
    private val binding: RecyclerContainerBinding,
    private val activity: MainActivity
) : TextWatcher {
    override fun afterTextChanged(s: Editable) = Unit
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int): Unit =
        with(s.toString()) {
            // Show the end icon only while there is text
            binding.searchBar.searchInputLayout.isEndIconVisible = isNotEmpty()
            // The activity's adapter must be set before any typing, or the non-null assertion
            // throws.
            activity.radioAdapter!!.filter.filter(this)
        }
}

/*
 * Declares a ViewModel subclass that holds no state and defines no members.
 */
package com.zalrevex.watchshop.ui.fragment

import androidx.lifecycle.ViewModel

class SearchCompositeViewModel : ViewModel() {
}

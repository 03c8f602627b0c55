/*
 * Supplies the argument-free navigation action from the second fragment back to the first; the
 * private constructor leaves only the companion factory usable.
 */
package com.dorritro.creatbotmoblie.ui.control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dorritro.creatbotmoblie.R

class SecondFragmentDirections private constructor() {
  companion object {
    fun actionSecondFragmentToFirstFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SecondFragment_to_FirstFragment)
  }
}

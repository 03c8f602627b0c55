/*
 * Supplies the argument-free navigation action from the first fragment to the second; the private
 * constructor leaves only the companion factory usable.
 */
package com.dorritro.creatbotmoblie.ui.control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dorritro.creatbotmoblie.R

class FirstFragmentDirections private constructor() {
  companion object {
    fun actionFirstFragmentToSecondFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_FirstFragment_to_SecondFragment)
  }
}

/*
 * Asks the view model's defUI to show its dialog when invoked.
 */
package com.dorritro.creatbotmoblie.klipper.vm

internal class ShowDialogAction(private val viewModel: KlipperViewModel) {
    suspend operator fun invoke() {
        viewModel.defUI.onShowDialog()
    }
}

/*
 * Handles a failed HTTP receive by hiding the indicator dialog and toasting the exception message.
 */
package com.dorritro.creatbotmoblie.klipper.vm

class ReceiveHttpDataErrorHandler(private val viewModel: KlipperViewModel) :
    Function1<Exception, Unit> {
    override fun invoke(e: Exception) {
        viewModel.defUI.onDismissIndicatorDialog()
        viewModel.defUI.onToast(e.message)
    }
}

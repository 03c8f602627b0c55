package com.dorritro.creatbotmoblie.klipper.vm

// Webcam list errors are ignored.
internal fun handleWebcamsListError() {
}

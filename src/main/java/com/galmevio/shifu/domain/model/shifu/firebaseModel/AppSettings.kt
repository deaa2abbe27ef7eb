package com.galmevio.shifu.domain.model.shifu.firebaseModel

class AppSettings {
    /** Whether the app shows its alert on opening. */
    var openAppAlert: Boolean = false
    var bonusesLevelsEnable: Boolean = false
    var useCardPr: Boolean = false
}

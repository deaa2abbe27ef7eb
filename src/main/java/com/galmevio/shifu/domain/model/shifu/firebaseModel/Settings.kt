package com.galmevio.shifu.domain.model.shifu.firebaseModel

/**
 * The remote settings read from settings.json of the Firebase database.
 */
class Settings {
    var appSettings: AppSettings = AppSettings()
    var sendTelegramLog: Boolean = false
}

package com.galmevio.shifu.data.net.firebaseAPI

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.firebaseAPI.FirebaseSettings
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings
import io.reactivex.Flowable

class FirebaseSettingsFlavor : FirebaseSettings() {

    private val pref: IPreferencesManager = KodeinX.kodein.instance()

    override fun settings(): Flowable<Settings> {
        return super.settings().doOnNext {
            if (pref.userNumber.isEmpty() || pref.orderLimit == 1) {
                it?.appSettings?.openAppAlert = false
            } else {
                if (pref.orderLimit == 0) {
                    pref.orderLimit = 1
                } else if (pref.userNumber.isEmpty()) {
                    pref.orderLimit = 0
                }
            }
        }
    }

}

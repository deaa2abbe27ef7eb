package com.galmevio.shifu.data.net.api.firebaseAPI

import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings
import io.reactivex.Flowable

interface IFirebaseSettings {
    /** Emits the remote settings once loaded; fails when they can't be read. */
    fun settings(): Flowable<Settings>
}

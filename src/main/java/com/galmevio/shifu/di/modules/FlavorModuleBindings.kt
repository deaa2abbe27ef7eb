package com.galmevio.shifu.di.modules

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings
import com.galmevio.shifu.data.net.dimpyva.DimPyvaClient
import com.galmevio.shifu.data.net.dimpyva.IDimPyvaApi
import com.galmevio.shifu.data.net.firebaseAPI.FirebaseSettingsFlavor
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.repository.impl.DimPyvaDataRepository
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Flowable

object FlavorModuleBindings : Function1<Kodein.Builder, Unit> {
    override fun invoke(builder: Kodein.Builder) {
        with(builder) {
            bind<FlavorModule>() with singleton {
                FlavorModuleImpl()
            }

            bind<IFirebaseSettings>() with singleton {
                FirebaseSettingsFlavor()
            }

            bind<IDimPyvaApi>() with singleton {
                DimPyvaClient().build()
            }

            bind<IDataRepository>(tag = "server") with provider {
                DimPyvaDataRepository(
                    instance(),
                    instance<Flowable<Constants>>()
                )
            }
        }
    }
}

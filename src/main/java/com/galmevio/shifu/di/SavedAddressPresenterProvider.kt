/*
 * Builds a SavedAddressPresenter per call from the saved-address database, the preferences manager
 * and APIIikoObservers, all resolved from the Kodein container passed in.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.presenter.impl.SavedAddressPresenter

object SavedAddressPresenterProvider : (NoArgBindingKodein) -> SavedAddressPresenter {
    /**
     * APIIikoObservers is requested by its implementation class, so a binding under that type must
     * exist.
     */
    override fun invoke(k: NoArgBindingKodein): SavedAddressPresenter
            = SavedAddressPresenter(k.instance<ISaveAddressDataBase>(), k.instance<IPreferencesManager>(), k.instance<APIIikoObservers>())
}

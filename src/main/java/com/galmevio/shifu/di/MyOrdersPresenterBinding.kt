/*
 * Builds a MyOrdersPresenter by resolving its two constructor arguments from the Kodein container,
 * each looked up through its own type token.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.MyOrdersPresenter

internal object MyOrdersPresenterBinding : Function1<NoArgBindingKodein, MyOrdersPresenter> {
	override fun invoke(binding: NoArgBindingKodein): MyOrdersPresenter = MyOrdersPresenter(binding.kodein.Instance(MyOrdersPresenterBindingToken1()) , binding.kodein.Instance(MyOrdersPresenterBindingToken2()))
}

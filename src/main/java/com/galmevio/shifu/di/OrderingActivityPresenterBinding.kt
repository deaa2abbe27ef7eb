/*
 * Builds an OrderingActivityPresenter from ten dependencies, resolved from Kodein one type token
 * at a time. Resolution runs again on every invoke, so whether instances are shared depends on how
 * each type is bound.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.OrderingActivityPresenter

internal object OrderingActivityPresenterBinding : Function1<NoArgBindingKodein, OrderingActivityPresenter> {
	/**
	 * Arguments follow token order one to ten and must match the constructor's parameter order. A
	 * swap between tokens of different types fails to compile. Any type without a binding fails at
	 * lookup.
	 */
	override fun invoke(binding: NoArgBindingKodein): OrderingActivityPresenter = OrderingActivityPresenter(binding.kodein.Instance(OrderingActivityPresenterBindingToken1()) , binding.kodein.Instance(OrderingActivityPresenterBindingToken2()) , binding.kodein.Instance(OrderingActivityPresenterBindingToken3()) , binding.kodein.Instance(OrderingActivityPresenterBindingToken4()) , binding.kodein.Instance(OrderingActivityPresenterBindingToken5()) , binding.kodein.Instance(OrderingActivityPresenterBindingToken6()) , binding.kodein.Instance(OrderingActivityPresenterBindingToken7()) , binding.kodein.Instance(OrderingActivityPresenterBindingToken8()) , binding.kodein.Instance(OrderingActivityPresenterBindingToken9()) , binding.kodein.Instance(OrderingActivityPresenterBindingToken10()))
}

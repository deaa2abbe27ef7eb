package com.galmevio.shifu.presenter.impl

/**
 * Built by its provider in di/; this slice of the app calls none of its members.
 */
class ReservationTablePresenter

package com.galmevio.shifu.view.adapter.expandablesMyOrders.models

/**
 * One past order in the orders list; this flavour lists none.
 */
class MyOrdersParentModel

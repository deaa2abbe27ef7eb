package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.domain.model.shifu.Product

/** Posted on EventBus when a product is removed from the wish list. */
class EventRemoveProductDB(val product: Product)

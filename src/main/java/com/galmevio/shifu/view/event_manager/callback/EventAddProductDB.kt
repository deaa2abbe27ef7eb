package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.domain.model.shifu.Product

/** Posted on EventBus when a product is added to the wish list. */
class EventAddProductDB(val product: Product)

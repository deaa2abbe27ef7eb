/*
 * Stores wished product ids in the WishList table of DBHelper's database. The instance registers
 * itself on EventBus when built, then inserts an id on EventAddProductDB and deletes it on
 * EventRemoveProductDB; getProductIds reads the ids back. The handlers run on the thread that
 * posts the event.
 */
package com.galmevio.shifu.data.dbSQL.impl

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.galmevio.shifu.view.event_manager.callback.EventAddProductDB
import com.galmevio.shifu.view.event_manager.callback.EventRemoveProductDB
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The ids of the wished products, kept in DBHelper's database. Rows post EventAddProductDB and
 * EventRemoveProductDB on EventBus when the heart is ticked or unticked.
 */
class WishListDataBase(private val dbHelper: DBHelper) {

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onEvent(event: EventAddProductDB) {
        val values = ContentValues().apply { put(COL_PRODUCT_ID, event.product.id) }
        // Because the id is the primary key, CONFLICT_IGNORE turns a second add of the same id
        // into a no-op.
        dbHelper.writableDatabase.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }

    @Subscribe
    fun onEvent(event: EventRemoveProductDB) {
        // An id that isn't stored deletes zero rows.
        dbHelper.writableDatabase.delete(TABLE_NAME, "$COL_PRODUCT_ID = ?", arrayOf(event.product.id))
    }

    fun getProductIds(): List<String> =
        dbHelper.readableDatabase.query(TABLE_NAME, arrayOf(COL_PRODUCT_ID), null, null, null, null, null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    companion object {
        const val TABLE_NAME = "WishList"
        const val COL_PRODUCT_ID = "productId"
    }
}

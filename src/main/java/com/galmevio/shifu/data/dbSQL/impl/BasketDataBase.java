/*
 * Stores the shopping basket in SQLite. Each product becomes one BasketTable row holding productId
 * and count. Its group modifiers, plain modifiers and containers become rows in the Modifier
 * table, and each of those rows points to the basket row's generated id. getProductList loads
 * every modifier row first and then hands them out to the basket rows by that id. Removal and
 * update first find the stored row with getProductDBId, which matches on product id and modifier
 * content because Product carries no database id. Update is a delete followed by an insert, so the
 * entry gets a new row id. Exceptions are logged and swallowed, so callers receive partial or
 * empty results instead of errors.
 */
package com.galmevio.shifu.data.dbSQL.impl;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.galmevio.shifu.data.dbSQL.dbObject.Modifier;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier;
import com.galmevio.shifu.domain.model.shifu.ProductModifier;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BasketDataBase {

    private DBHelper dbHelper;

    public BasketDataBase(DBHelper myDBHelper) {
        dbHelper = myDBHelper;
    }

    public void addProduct(@NonNull Product product) {
        try {
            ContentValues cv = new ContentValues();
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            cv.put("productId", product.getIdProduct());
            cv.put("count", product.getAmount());
            // The generated row id is kept so every modifier row written below can refer to this
            // basket entry.
            long lastId = db.insert("BasketTable", null, cv);

            if (!product.getGroupModifiers().isEmpty()) {
                for (ProductGroupModifier groupModifier : product.getGroupModifiers()) {
                    for (ProductModifier modifier : groupModifier.getModifiers()) {
                        // Zero-amount modifiers are not stored. For example, group G holding M at
                        // 1 and M2 at 0 produces only the row (amount 1, modifier M, group G,
                        // product lastId).
                        if (modifier.getAmount() != 0) {
                            ContentValues cvMod = new ContentValues();
                            cvMod.put(Modifier.COL_AMOUNT, modifier.getAmount());
                            cvMod.put(Modifier.COL_MODIFIER_ID, modifier.getModifierId());
                            cvMod.put(Modifier.COL_GROUP_ID, groupModifier.getModifierId());
                            cvMod.put(Modifier.COL_PRODUCT_ID, lastId);
                            db.insert(Modifier.TABLE_NAME, null, cvMod);
                        }
                    }
                }
            }

            // Plain modifiers leave the group-id column unset, which separates them from group
            // modifiers and containers in the stored rows.
            if (!product.getModifiers().isEmpty()) {
                for (ProductModifier mod : product.getModifiers()) {
                    if (mod.getAmount() != 0) {
                        ContentValues cvMod = new ContentValues();
                        cvMod.put(Modifier.COL_AMOUNT, mod.getAmount());
                        cvMod.put(Modifier.COL_MODIFIER_ID, mod.getModifierId());
                        cvMod.put(Modifier.COL_PRODUCT_ID, lastId);
                        db.insert(Modifier.TABLE_NAME, null, cvMod);
                    }
                }
            }

            //CONTAINERS..!!!
            if (!product.getContainers().isEmpty()) {
                // Containers share the modifier table: the container's product id goes in the
                // modifier-id column and CONTAINER_GROUP_ID marks the group. Only positive amounts
                // are written.
                for (Product prod : product.getContainers()) {
                    if (prod.getAmount() > 0) {
                        ContentValues cvMod = new ContentValues();
                        cvMod.put(Modifier.COL_AMOUNT, prod.getAmount());
                        cvMod.put(Modifier.COL_MODIFIER_ID, prod.getIdProduct());
                        cvMod.put(Modifier.COL_GROUP_ID, BasketItem.CONTAINER_GROUP_ID);
                        cvMod.put(Modifier.COL_PRODUCT_ID, lastId);
                        db.insert(Modifier.TABLE_NAME, null, cvMod);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.log("Error adding product to DB");
            AppLogger.e(e);
        }
    }

    /**
     * @return list of all products from DB
     */
    public @NonNull List<BasketItem> getProductList() {
        // Every modifier row is read once up front and then filtered for each basket row, instead
        // of running one query per product.
        List<Modifier> allModifiers = getAllModifiers();
        List<BasketItem> listProducts = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            Cursor c = db.query("BasketTable", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                // определяем номера столбцов по имени в выборке
                int idColIndex = c.getColumnIndex("productId");
                int countColIndex = c.getColumnIndex("count");
                // The "id" column is the generated row key that modifier rows store in
                // COL_PRODUCT_ID.
                int idDbIndex = c.getColumnIndex("id");

                do {
                    BasketItem basketItem = new BasketItem(c.getString(idColIndex), c.getInt(countColIndex));
                    basketItem.idDB = c.getInt(idDbIndex);

                    // fromIterable without a scheduler runs on the calling thread, so the item's
                    // modifiers are complete before it is added to the list.
                    Observable.fromIterable(allModifiers)
                            .filter(mods -> mods.getProductId() == basketItem.idDB)
                            .doOnNext(mods -> basketItem.modifiers.add(mods))
                            .subscribe();

                    listProducts.add(basketItem);

                } while (c.moveToNext());
            } else {
                // An empty table returns an empty list. After an exception, the list holds the
                // rows read before the failure.
                AppLogger.log("Table BasketTable has 0 rows");
            }
            c.close();
        } catch (Exception e) {
            AppLogger.log("Error loading products from DB");
            AppLogger.e(e);
        }
        return listProducts;
    }

    public void removeProductFromDB(Product product) {
        // When no stored entry matches the product's id and modifiers, the method does nothing.
        Integer dbId = getProductDBId(product);
        if (dbId != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // Deletes the basket row and then its modifier rows, both keyed by the same row
                // id.
                db.delete("BasketTable", "id = " + dbId, null);
                db.delete(Modifier.TABLE_NAME,
                        Modifier.COL_PRODUCT_ID + " = " + dbId, null);
            } catch (Exception e) {
                AppLogger.log("Error removing product from DB");
                AppLogger.e(e);
            }
        }
    }

    public void updateProductInDB(Product product) {
        // Deletion must run before the insert, because the lookup compares modifier content and
        // would otherwise find the new row too.
        removeProductFromDB(product);
        addProduct(product);
    }

    public void clearBasket() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete("BasketTable", null, null);
            db.delete(Modifier.TABLE_NAME, null, null);
        } catch (Exception e) {
            AppLogger.log("Error removing all data from DB");
            AppLogger.e(e);
        }
    }

    /**
     * @return BasketItem's database id
     */
    @SuppressLint("CheckResult")
    private Integer getProductDBId(Product product) {
        // Reads the whole basket on every call. Only rows with the same product id are checked,
        // and each is kept only if areProductsSame passes after cloneModifiersCounts.
        // blockingFirst(null) returns the first such row, or null when none qualifies, so of two
        // identical entries only one is found.
        BasketItem basket = Observable.fromIterable(getProductList())
                .filter(bas -> bas.id.equals(product.getIdProduct()))
                .flatMap(bas -> {
                    Product prod = new Product(bas);
                    Product argProd = new Product(product);
                    return Observable.just(Product.Companion.cloneModifiersCounts(prod, argProd))
                            .filter(pro -> Product.Companion.areProductsSame(pro, product))
                            .map(pro -> bas);
                })
                .blockingFirst(null);

        return basket != null ? basket.idDB : null;
    }

    private List<Modifier> getAllModifiers() {
        List<Modifier> listModifiers = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // Column indexes are looked up once before the loop and reused for every row.
            Cursor c = db.query(Modifier.TABLE_NAME, null, null, null, null, null, null);
            int amountColIndex = c.getColumnIndex(Modifier.COL_AMOUNT);
            int productIdColIndex = c.getColumnIndex(Modifier.COL_PRODUCT_ID);
            int modIdColIndex = c.getColumnIndex(Modifier.COL_MODIFIER_ID);
            int groupIdColIndex = c.getColumnIndex(Modifier.COL_GROUP_ID);

            if (c.moveToFirst()) {
                do {
                    Modifier mods = new Modifier();
                    mods.setAmount(c.getInt(amountColIndex));
                    mods.setProductId(c.getInt(productIdColIndex));
                    mods.setModifierId(c.getString(modIdColIndex));
                    mods.setGroupId(c.getString(groupIdColIndex));

                    listModifiers.add(mods);
                } while (c.moveToNext());
            } else {
                AppLogger.log("Table " + Modifier.TABLE_NAME + " has 0 rows");
            }
            c.close();
        } catch (Exception e) {
            AppLogger.e(e);
        }
        return listModifiers;
    }

    /**
     * A non-static inner class, so it can only be created through a BasketDataBase instance; its
     * fields are filled in directly by the outer class.
     */
    public class BasketItem {
        String id;
        int count;
        /**
         * The BasketTable row id, used to attach modifier rows and to delete this entry.
         */
        int idDB;
        List<Modifier> modifiers = new ArrayList<>();

        /**
         * Group-id marker that separates container rows from real modifier groups in the shared
         * modifier table.
         */
        public final static String CONTAINER_GROUP_ID = "container_group_id";

        BasketItem(String id, int count) {
            this.count = count;
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns the live list, so any change made by a caller also changes this item.
         */
        public List<Modifier> getModifiers() {
            return modifiers;
        }
    }

}

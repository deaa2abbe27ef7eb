package com.galmevio.shifu.Singleton;

import com.galmevio.shifu.domain.model.shifu.Product;

import java.util.List;

/**
 * Catalogue lists shared between screens: MainActivity fills them once the catalogue loads.
 */
public class ProductListSingleton {

    private static final ProductListSingleton INSTANCE = new ProductListSingleton();

    /** The catalogue; null until it has loaded. */
    public List<Product> mProducts;

    /** The sauces the upsell offers; null until the catalogue has loaded. */
    public List<Product> mSousProducts;

    public static ProductListSingleton getInstance() {
        return INSTANCE;
    }
}

package com.quatelin.payment.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The Class ProductList
 * holds the list of products for fixed route fare
 */
public class ProductList extends RealmObject {

    /**
     * Every instance gets key 0, so saving with Realm's update semantics replaces the single
     * stored list rather than adding another row.
     */
    @PrimaryKey
    int key;

    @SerializedName("products")
    RealmList<Product> products;

    /**
     * constructor
     */
    public ProductList(){
        // Realm needs a public no-argument constructor; fixing the key here keeps the list a
        // single-row table.
        key = 0;
    }

    /**
     * getters and setter
     */
    public RealmList<Product> getProducts() {
        return products;
    }

    public void setProducts(RealmList<Product> products) {
        this.products = products;
    }

}

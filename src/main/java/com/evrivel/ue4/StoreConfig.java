/*
 * Fixes at compile time which store this build targets, here development.
 */
package com.evrivel.ue4;

public class StoreConfig {
    public enum Store {
        AMAZON, GOOGLE, DEVELOPMENT
    }

    public static final Store store = Store.DEVELOPMENT;
}

/*
 * Lazily creates and returns one shared CoverSingleton, which holds no state of its own.
 */
package com.alterel.cover.data;

public class CoverSingleton {
    private static CoverSingleton instance = null;

    public static CoverSingleton getInstance(){
        if(null == instance){
            instance = new CoverSingleton();
        }
        return instance;
    }
}

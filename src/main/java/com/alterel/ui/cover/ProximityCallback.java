package com.alterel.ui.cover;

public interface ProximityCallback {

    void onNear();

    void onFar();

}

package com.alterel.ledlight;

enum LedLightState {
    /**
     * Ready to open flash light
     */
    Ready,
    /**
     * Opening
     */
    Opening,
    /**
     * Has opened flash light
     */
    Opened
}

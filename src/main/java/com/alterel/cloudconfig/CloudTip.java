package com.alterel.cloudconfig;

/**
 * A tip text from the cloud config, with the id of the place that shows it.
 */
public class CloudTip {
    private final int id;
    private final String text;

    public CloudTip(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}

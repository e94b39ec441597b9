/*
 * One section of the drawer list: a letter heading, its items, and whether it is visible. The
 * loader tasks put the letter of each visible section into the index shown beside the list.
 */
package com.alterel.ui.cover.appdrawer;

import java.util.List;

/**
 * AppDrawer 字母段数据实体
 */
public class LetterSection {
    private List items;
    private char letter;
    private boolean visible;

    public char getLetter() {
        return letter;
    }

    public void setLetter(char letter) {
        this.letter = letter;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

/*
 * Connects the index bar to the list: each string the SelectionBar reports is looked up by its
 * first character in the controller's adapter, and the list view jumps there when a position is
 * found.
 */
package com.alterel.ui.cover.appdrawer;

class SectionLetterListener implements AppSelectionListener {

    final AppDrawerController controller;

    SectionLetterListener(final AppDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAppSelected(final String letter) {
        final int position = this.controller.adapter.findPositionForLetter(letter.charAt(0));
        if (position != -1) {
            this.controller.listView.setSelection(position);
        }
    }
}

package com.alterel.common;

/**
 * Helper for the folders of a white-listed package. ApkWhiteListItemActivity keeps a reference
 * for it but does not use any of it yet.
 */
public class FolderHelper {
}

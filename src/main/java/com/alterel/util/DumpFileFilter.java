/*
 * Copy callback for the dump folder that answers 2 for any existing target.
 */
package com.alterel.util;

import java.io.File;

final class DumpFileFilter extends FileOpCallbackAdapter {
    @Override
    public int onExistingTarget(File from) {
        return 2;
    }
}

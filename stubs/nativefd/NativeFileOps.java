// Stand-in for the app's native library nativefd (libnativefd.so, not in the sources): only the
// member the app uses, done with the platform's own call.
package nativefd;

import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.IOException;

public class NativeFileOps {

    /**
     * Closes the file descriptor itself, for sockets whose descriptor outlives close() (API 19).
     */
    public static void close(FileDescriptor fd) throws IOException {
        if (fd == null || !fd.valid()) {
            return;
        }
        try {
            Os.close(fd);
        } catch (ErrnoException e) {
            throw new IOException(e.getMessage());
        }
    }
}

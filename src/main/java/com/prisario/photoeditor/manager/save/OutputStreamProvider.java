package com.prisario.photoeditor.manager.save;

import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Where a save task writes: opens the stream, then finishes (success) or discards (failure) the
 * entry once the stream is written.
 */
public interface OutputStreamProvider {
    OutputStream openOutputStream() throws FileNotFoundException;

    void writeTo(OutputStream outputStream, boolean success);
}

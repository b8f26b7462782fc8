package imaging;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaver {

    /**
     * Writes the bitmap to path (folders created) at full quality; recycles it after when asked.
     */
    public static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}

package saveformat;

import java.util.Locale;

/**
 * The output formats by file extension: [0] and [1] JPEG, [2] PNG, [3] WEBP.
 */
public final class SavePathHolder {
    public static final String[] extensions = {"jpg", "jpeg", "png", "webp"};

    private SavePathHolder() {
    }

    /**
     * The extension of the given file when it is one of the formats, else the default, [0].
     */
    public static String getExtension(String path) {
        if (path != null) {
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            for (String extension : extensions) {
                if (extension.equals(ext)) {
                    return extension;
                }
            }
        }
        return extensions[0];
    }
}

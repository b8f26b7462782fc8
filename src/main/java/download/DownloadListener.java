package download;

/**
 * Progress of a download, by its URL.
 */
public interface DownloadListener {
    void onDownloadStart(String url);

    void onDownloadProgress(String url, long progress, long total);

    void onDownloadEnd(String url, int state);
}

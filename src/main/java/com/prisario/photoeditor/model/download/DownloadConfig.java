package com.prisario.photoeditor.model.download;

import com.prisario.photoeditor.utils.StoragePaths;

/**
 * Where the clothes pictures are fetched from. There is no remote server for them here: they ship
 * in the app's assets, so the base is the asset root; a setting may point it at a server.
 */
public class DownloadConfig {
    public static String baseUrl = StoragePaths.assetRootUrl;
}

/*
 * Downloads a map's tiles as a zip archive and unpacks them into per-map folders under the app
 * files directory. Before downloading, it evicts one stored map if the folder already holds enough
 * entries. After downloading, the archive is written to tiles.zip, extracted into a folder named
 * by the map id, deleted, and the map is recorded through Utils. The existence of that folder is
 * what marks a map as loaded. Any failure during download or extraction wipes the whole files
 * directory and all map records.
 */
package com.selvovia.kaa.data.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.selvovia.kaa.BuildConfig;
import com.selvovia.kaa.data.api.RestClient;
import com.selvovia.kaa.data.promotions.PromotionManager;
import com.selvovia.kaa.data.users.UserManager;
import com.selvovia.kaa.util.FileUtils;
import com.selvovia.kaa.util.LogUtil;
import com.selvovia.kaa.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class TileService {

  /**
   * Formatted with the map id, so id 42 yields a path ending in maps/42/zipped_tiles under the API
   * base.
   */
  private static final String TILES_ENDPOINT =
          BuildConfig.protocol + BuildConfig.apiPrefix + BuildConfig.domain + BuildConfig.apiSuffix + "maps/%d/zipped_tiles";
  private static final String ZIP_FILE_NAME = "/tiles.zip";
  private static final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
  private static final int MAX_MAPS_CACHE = 3;
  private String rootStoragePath;
  private Context context;

  static {
    OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
  }

  public TileService(Context context) {
    this.rootStoragePath = context.getFilesDir().getAbsolutePath();
    this.context = context;
  }

  /**
   * Blocks on the network call, so it must not run on the main thread.
   */
  public boolean loadAllTiles(long mapId) {
    if (tilesLoadedForMap(mapId)) {
      return true;
    }

    checkCache();

    // Reuses RestClient's cached client, so it carries whatever auth header that client was first
    // built with.
    OkHttpClient client = RestClient.defaultClient(UserManager.getAuthData().getAuthBasicHeader());
    Request request = new Request.Builder()
            .url(String.format(Locale.US, TILES_ENDPOINT, mapId))
            .build();

    try {
      Log.i("TileService", "begin download");
      Response response = client.newCall(request).execute();

      Log.i("TileService", "end download");
      // The sink creates tiles.zip before the status check, so a failed response can leave a file
      // behind; the catch below removes it along with everything else.
      try (BufferedSink sink = Okio.buffer(Okio.sink(new File(rootStoragePath + ZIP_FILE_NAME)))) {
        if (!response.isSuccessful()) {
          throw new IOException(response.toString());
        }
        sink.writeAll(response.body().source());
      } finally {
        response.close();
      }

      Log.i("TileService", "begin decompress");
      decompress(rootStoragePath + ZIP_FILE_NAME, rootStoragePath + "/" + mapId + "/");
      Log.i("TileService", "end decompress");
      // Runs only after extraction succeeds, so a map is recorded as stored only when its folder
      // is complete.
      Utils.mapStored(context, mapId);
    } catch (Exception ex) {
      // Deletes the whole files directory and clears every map record, not just this map's folder.
      clearFiles(context);
      LogUtil.logException(ex);
      return false;
    }

    return true;
  }

  private int mapsStoredCount() {
    File rootFile = new File(this.rootStoragePath);
    // Counts every entry directly under the files directory, whether or not it is a map folder.
    return rootFile.listFiles().length;
  }

  private void checkCache() {
    // Evict a stored map once the cache holds MAX_MAPS_CACHE entries
    if (mapsStoredCount() < MAX_MAPS_CACHE) {
      return;
    }

    // Utils.mapToDelete chooses the id from the current route's map id; a null result means
    // nothing is evicted.
    Long delete = Utils.mapToDelete(context, PromotionManager.getCurrent().getCurrentRoute().getMapId());

    if (delete != null) {
      clearFiles(delete);
    }
  }

  private void decompress(String zipFile, String filePath) throws Exception {
    try (FileInputStream fis = new FileInputStream(zipFile);
         ZipInputStream zis = new ZipInputStream(fis)) {
      // The trailing separator keeps a sibling folder from passing the prefix check: for a root of
      // /files/12, an entry resolving to /files/123/a fails the check.
      String targetRoot = new File(filePath).getCanonicalPath() + File.separator;

      ZipEntry zipEntry = zis.getNextEntry();

      while (zipEntry != null) {
        File nest = new File(filePath + zipEntry.getName());

        if (!nest.getCanonicalPath().startsWith(targetRoot)) {
          // Skip entries that would be written outside the map folder
          zis.closeEntry();
        } else if (zipEntry.isDirectory()) {
          if (!nest.isDirectory()) {
            nest.mkdirs();
          }
        } else {
          writeOut(zis, zipEntry, filePath);
          zis.closeEntry();
        }

        zipEntry = zis.getNextEntry();
      }
    }
    // Reached only when extraction finishes without throwing.
    new File(zipFile).delete();
  }

  private void writeOut(ZipInputStream zis, ZipEntry ze, String filePath) throws Exception {
    // Buffers the whole entry in memory before writing it, so memory use grows with the largest
    // tile file.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int len = 0;
    byte[] buffer = new byte[1024];

    while ((len = zis.read(buffer)) != -1) {
      bos.write(buffer, 0, len);
    }

    try (FileOutputStream fos = new FileOutputStream(filePath + ze.getName())) {
      fos.write(bos.toByteArray());
      fos.flush();
    }
  }

  private void clearFiles(long mapId) {
    File currentMapStorage = new File(rootStoragePath + "/" + mapId);
    FileUtils.deleteContents(currentMapStorage);
    currentMapStorage.delete();
    Utils.mapDeleted(context, mapId);
  }

  public boolean tilesLoadedForMap(long mapId) {
    File currentMapStorage = new File(rootStoragePath + "/" + mapId);

    // A folder that exists counts as loaded, even if it is empty.
    return currentMapStorage.exists();
  }

  public static void clearFiles(Context context) {
    FileUtils.deleteContents(context.getFilesDir());
    Utils.clearAllMaps(context);
  }
}

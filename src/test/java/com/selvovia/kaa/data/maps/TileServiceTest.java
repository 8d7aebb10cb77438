/*
 * Tests TileService downloads against the ApiServer rule. download signs in, serves a small zip
 * and asks for one map's tiles. The tests then check where files land, which maps are kept when a
 * fourth arrives, and that both a failed download and clearFiles wipe the files folder and the
 * Utils records.
 */
package com.selvovia.kaa.data.maps;

import static org.junit.Assert.*;

import android.content.Context;

import com.selvovia.kaa.ApiServer;
import com.selvovia.kaa.DatabaseTest;
import com.selvovia.kaa.util.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileServiceTest {

  @Rule
  public ApiServer api = new ApiServer();
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * The app's files folder; each map is expected in a subfolder named after its id.
   */
  private final File files = context.getFilesDir();
  private final TileService tiles = new TileService(context);

  private boolean download(long mapId) throws Exception {
    DatabaseTest.signIn("ann");
    Buffer zipped = new Buffer();
    try (ZipOutputStream zip = new ZipOutputStream(zipped.outputStream())) {
      // A folder entry, one file and an entry whose path climbs out of the target folder; each
      // entry's content is its own name, so z/bb.png holds 8 bytes.
      for (String name : new String[]{"z/", "z/bb.png", "../out.png"}) {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(name.getBytes());
      }
    }
    api.server.enqueue(new MockResponse().setBody(zipped));
    return tiles.loadAllTiles(mapId);
  }

  private void assertWiped() {
    assertEquals(0, files.list().length);
    // mapToDelete(context, 0) is null only when no id other than 0 is recorded.
    assertNull(Utils.mapToDelete(context, 0));
  }

  @Test
  public void downloadUnzipsTheMapInsideItsFolder() throws Exception {
    assertTrue(download(7));

    RecordedRequest request = api.takeRequest();
    assertEquals("GET /api/maps/7/zipped_tiles HTTP/1.1", request.getRequestLine());
    assertEquals("Basic YW5uOnB3", request.getHeader("Authorization"));
    assertEquals(8, new File(files, "7/z/bb.png").length());
    // Only the map's folder is in files, so ../out.png was not written beside it.
    assertEquals("[7]", Arrays.toString(files.list()));

    // Loading map 7 a second time sends no request, so a map already on disk is reused.
    int requests = api.server.getRequestCount();
    assertTrue(tiles.loadAllTiles(7));
    assertEquals(requests, api.server.getRequestCount());
  }

  @Test
  public void fourthMapEvictsTheOldestButTheCurrentRoutesMap() throws Exception {
    // Promotion 1 points at route 2, and route 2 uses map 1, so map 1 is the current route's map.
    DatabaseTest.signIn("ann");
    DatabaseTest.execSQL("INSERT INTO Promotion VALUES (?, ?)", 1, 2);
    DatabaseTest.execSQL("INSERT INTO Route VALUES (?, ?)", 2, 1);
    for (long mapId = 1; mapId <= 4; mapId++) {
      assertTrue(download(mapId));
    }

    // After four downloads map 2 is gone, because it is the oldest map other than map 1; TreeSet
    // sorts the folder names.
    assertEquals("[1, 3, 4]", new TreeSet<>(Arrays.asList(files.list())).toString());
    // mapToDelete skips the current map 1, so the oldest remaining record, 3, is next in line.
    assertEquals(Long.valueOf(3), Utils.mapToDelete(context, 1));
  }

  @Test
  public void failureOrClearFilesWipesTheFilesAndRecords() throws Exception {
    assertTrue(download(3));
    TileService.clearFiles(context);
    assertWiped();

    assertTrue(download(3));
    // A 401 reply makes loadAllTiles return false, and the earlier map 3 is wiped together with
    // the records.
    api.server.enqueue(new MockResponse().setResponseCode(401));
    assertFalse(tiles.loadAllTiles(4));
    assertWiped();
  }
}

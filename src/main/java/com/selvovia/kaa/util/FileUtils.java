package com.selvovia.kaa.util;

import java.io.File;

public class FileUtils {

  // Deletes everything inside the folder, but not the folder.
  public static void deleteContents(File folder) {
    File[] files = folder.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      deleteContents(file);
      file.delete();
    }
  }
}

/*
 * Reads a config value through ConfigReader; when that throws or returns empty, it reads the file
 * .SystemConfig/subPath through StorageUtils instead.
 */
package unnamed;

import java.io.File;

public final class SystemConfigPaths {

  public static String resolve(String subPath) {
    String path = "";
    try {
      path = ConfigReader.read(subPath);
    } catch (Throwable ignored) {}
    if (StringUtils2.isEmpty(path)) {
      path = StorageUtils.readFile(".SystemConfig" + File.separator + subPath);
    }
    return path;
  }
}

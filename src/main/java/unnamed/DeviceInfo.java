/*
 * Reads device properties for reporting. Screen height, width and density come from the system
 * display metrics, and manufacturer and brand come from Build. Each of these is cached in a String
 * field after its first non-empty read. isRooted checks two su paths and, for an existing file,
 * runs ls -l on it and inspects the owner-execute position of the mode string.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceInfo {

    private String screenHeight;
    private String screenWidth;
    private String density;
    private String manufacturer;
    private String brand;

    public String getScreenHeight() {
        // The pixel count is turned into a string and cached; an empty cached value triggers
        // another read.
        if (TextUtils.isEmpty(screenHeight)) {
            screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels + "";
        }
        return screenHeight;
    }

    public String getScreenWidth() {
        if (TextUtils.isEmpty(screenWidth)) {
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels + "";
        }
        return screenWidth;
    }

    public String getDensity() {
        if (TextUtils.isEmpty(density)) {
            density = Resources.getSystem().getDisplayMetrics().density + "";
        }
        return density;
    }

    public String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = android.os.Build.MANUFACTURER;
        }
        return manufacturer;
    }

    public String[] getCpuAbis() {
        String abis[];
        // Not cached: each call builds a fresh two-element array with the primary ABI first.
        abis = new String[2];
        abis[0] = Build.CPU_ABI;
        abis[1] = Build.CPU_ABI2;
        return abis;

    }

    public String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return brand;
    }

    /**
     * 设备硬件是否被获取ROOT
     *
     * @return : boolean
     */
    public boolean isRooted() {
        File f;
        // Checks /system/bin/su first and /system/xbin/su only if the first fails; a path counts
        // only if it exists and passes isSuFile.
        return ((f = new File("/system/bin/su")) != null && f.exists() && isSuFile("/system/bin/su")) || ((f = new File("/system/xbin/su")) != null && f.exists() && isSuFile("/system/xbin/su"));
    }

    private boolean isSuFile(String filePath) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String str = reader.readLine();
            // In a listing such as "-rwsr-xr-x", index 3 is the owner-execute slot, where 's' is
            // setuid with execute and 'x' is plain execute; output that is empty or shorter than
            // four characters counts as false.
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x') {
                    return true;
                }
            }
        } catch (IOException e) {
            // A failed exec or read falls through to false, and the process is destroyed in
            // finally either way.
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }
}

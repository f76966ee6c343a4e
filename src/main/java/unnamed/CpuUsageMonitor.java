package unnamed;

import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStreamReader;

/**
 * Samples this process's CPU usage by parsing top output.
 */
public class CpuUsageMonitor {
    /**
     * get process Cpu usage percent
     * <p>
     * step 1： "top -n 1" 命令获得当前进程CPU使用率
     * <p>
     * step 2：获取CPU核心数
     * <p>
     * 使用率= top 命令结果/CPU核心数
     * <p>
     * Therefore, the CPU usage rate is x%/CPU cores
     *
     * @return Current Cpu Usage, 0 if it cannot be read
     */
    public static double getCpuUsage() {
        Process process;
        BufferedReader reader = null;
        String line;
        try {
            // Restricting top to our own pid keeps the output to the header plus one process row.
            String cmd = "top -n 1 -p " + android.os.Process.myPid();

            process = Runtime.getRuntime().exec(cmd);

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // The first line containing the pid string is taken as the process row.
            while ((line = reader.readLine()) != null) {
                if (line.contains("" + android.os.Process.myPid())) {
                    break;
                }
            }
            if (line == null) {
                return 0;
            }
            line = line.trim();
            String[] subLine = line.split("\\s+");

            // Rows shorter than 12 columns are ignored. Column 8 is read as the CPU percent. For
            // example, 40 on 4 cores gives 10.0.
            if (subLine.length >= 12) {

                return Double.parseDouble(subLine[8]) / getCpuCoreCount();
            }
        } catch (Throwable e) {
            DevLogger.d("CpuUseRate", "get cpu usage percent error: " + e);

        } finally {
            IOUtils.close(reader);
        }
        return 0.0;
    }

    /**
     * 获取Android平台Cpu核心数
     *
     * @return cpu核心数
     */
    private static int getCpuCoreCount() {
        //Get Directory
        class CpuFilter implements FileFilter {
            /**
             * Accepts "cpu" followed only by digits, such as cpu0 or cpu12. A bare "cpu" also
             * passes.
             */
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed only by digits
                String name = pathname.getName();
                if (name.startsWith("cpu")) {
                    for (int i = 3; i < name.length(); i++) {
                        if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        }
        //Get directory containing CPU info
        File dir = new File("/sys/devices/system/cpu/");
        //Filter to only list the devices we care about
        File[] files = dir.listFiles(new CpuFilter());
        // Falls back to 1 when no entries match, so the division never divides by zero.
        return files.length == 0 ? 1 : files.length; //Return the number of cores (virtual CPU devices)
    }
}

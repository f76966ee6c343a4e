/*
 * Reads a whole text file into one string with each line ended by '\n', so "a\r\nb" comes back as
 * "a\nb\n". Any failure, such as a missing file, is printed and yields null, while an empty file
 * yields an empty string.
 */
package com.sankuai.common.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils2 {
    public static String readFile(String path) {
        String result = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append('\n');
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed; a close failure is printed and does not change the returned
            // result.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}

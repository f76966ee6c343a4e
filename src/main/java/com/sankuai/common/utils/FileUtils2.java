package com.sankuai.common.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils2 {
    /**
     * Every line, including the last, gets a trailing '\n'. For example, a file with "a" and "b"
     * gives "a\nb\n". Any failure returns null and not a partial text.
     */
    public static String readFile(String str) {
        String result = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader2 = null;
        try {
            StringBuilder sb2 = new StringBuilder();
            fileReader = new FileReader(str);
            bufferedReader2 = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader2.readLine();
                if (readLine == null) {
                    break;
                }
                sb2.append(readLine);
                sb2.append('\n');
            }
            result = sb2.toString();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                // The FileReader is closed before its wrapping reader; closing an already closed
                // reader does nothing.
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader2 != null) {
                    bufferedReader2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}

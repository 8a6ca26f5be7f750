package com.zenlador.qiye.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * The live-room socket sends its JSON gzip-compressed; this turns a frame back into text.
 */
public class GzipUtils {

    private GzipUtils() {
    }

    /** The UTF-8 text of the gzip data; "" when the data is empty or not gzip. */
    public static String unCompress(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

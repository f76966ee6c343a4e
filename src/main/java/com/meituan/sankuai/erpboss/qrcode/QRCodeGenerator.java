/*
 * Turns text into a QR code bitmap. encodeBitmap has ZXing's QRCodeWriter build a module matrix at
 * the requested size with a UTF-8 character set hint. It paints each cell in the foreground or
 * background color into a row-major pixel array and copies that array into an ARGB_8888 Bitmap.
 * Builder gathers the content, a square size defaulting to 800 and colors defaulting to black on
 * white, then into() calls encodeBitmap and shows the result. Null or empty content and encoding
 * failures yield null.
 */
package com.meituan.sankuai.erpboss.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import unnamed.Logger2;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码生成类
 */
public class QRCodeGenerator {

    public static Builder builder(CharSequence content) {
        return new Builder(content);
    }

    public static Bitmap encodeBitmap(CharSequence content, int reqWidth, int reqHeight,
                                      int bgColor, int fgColor) {
        Bitmap ret = null;
        try {
            // Null or zero-length content returns null before any encoding work is done.
            if (content != null && !"".equals(content) && content.length() >= 1) {
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                QRCodeWriter qrCodeWriter = new QRCodeWriter();
                BitMatrix matrix = qrCodeWriter.encode(content.toString(), BarcodeFormat.QR_CODE,
                        reqWidth, reqHeight, hst);
                // Pixel (x, y) is stored at y * reqWidth + x, so in an 800-wide bitmap, (3, 2)
                // lands at index 1603.
                int[] pixels = new int[reqWidth * reqHeight];
                for (int y = 0; y < reqHeight; y++) {
                    for (int x = 0; x < reqWidth; x++) {
                        // 如果有黑块点, 记录下颜色值
                        if (matrix.get(x, y)) {
                            pixels[y * reqWidth + x] = fgColor;
                        } else {
                            pixels[y * reqWidth + x] = bgColor;
                        }
                    }
                }
                ret = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
                ret.setPixels(pixels, 0, reqWidth, 0, 0, reqWidth, reqHeight);
            } else {
                return null;
            }
        } catch (WriterException e) {
            // After a WriterException ret is still null, so the method returns null once the error
            // is logged.
            Logger2.error(e);
        }
        return ret;
    }

    public static class Builder {
        private CharSequence content;
        private int size = 800;
        private int backgroundColor = Color.WHITE;
        private int foregroundColor = Color.BLACK;

        public Builder(CharSequence content) {
            this.content = content;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setForegroundColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * With a null ImageView the bitmap is only returned. A failed encode passes null to
         * setImageBitmap, which clears the view.
         */
        public Bitmap into(ImageView imageView) {
            Bitmap bitmap = encodeBitmap(content, size, size, backgroundColor, foregroundColor);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            return bitmap;
        }
    }
}

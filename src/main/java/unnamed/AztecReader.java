/*
 * Decodes an Aztec barcode from a binary bitmap by running detection and then decoding, first with
 * detect(false) and then with a second detect(true) pass if the first produced no decoder result.
 * The points of the pass that succeeded go to an optional callback from the hints. Byte segments
 * and the error-correction level are copied into the result metadata when the decoder supplies
 * them.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException {

        ResultPoint[] points = null;
        DecoderResult decoderResult = null;
        // These keep the first pass's exception so it can be rethrown in preference to the second
        // pass's.
        NotFoundException nfe = null;
        FormatException fe = null;

        // One detector over the image's black matrix serves both passes; only the boolean argument
        // differs.
        AztecDetector detector = new AztecDetector(image.getBlackMatrix());

        try {
            AztecDetectorResult detectorResult = detector.detect(false);
            points = detectorResult.getPoints();
            decoderResult = new AztecDecoder().decode(detectorResult);
        } catch (NotFoundException e) {
            nfe = e;
        } catch (FormatException e) {
            fe = e;
        }

        // retry with the mirrored symbol, reporting the first failure if both fail
        if (decoderResult == null) {
            try {
                AztecDetectorResult detectorResult = detector.detect(true);
                points = detectorResult.getPoints();
                decoderResult = new AztecDecoder().decode(detectorResult);
            } catch (NotFoundException | FormatException e) {
                // At most one of nfe and fe is set, since the first try stops at its first
                // exception; if neither is set, the second pass's own exception propagates.
                if (nfe != null) {
                    throw nfe;
                }
                if (fe != null) {
                    throw fe;
                }
                throw e;
            }
        }

        // Reached only with a non-null decoderResult, so points holds the last pass's detected
        // points; each is reported to the callback in order.
        if (hints != null) {
            ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                for (ResultPoint point : points) {
                    rpcb.foundPossibleResultPoint(point);
                }
            }
        }

        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.AZTEC);

        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    /**
     * Nothing to clear, because decode keeps no state between calls.
     */
    @Override
    public void reset() {
    }

}

/*
 * Implements the zxing Reader interface with decoding done in native code. The hint-less decode
 * forwards null hints, and reset does nothing because the class keeps no Java state.
 */
package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

public final class NativeQrDecoder implements com.google.zxing.Reader {
    @Override
    public void reset() {
    }

    @Override
    public com.google.zxing.Result decode(com.google.zxing.BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    // 解码由本地代码实现
    @Override
    public native com.google.zxing.Result decode(com.google.zxing.BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException;
}

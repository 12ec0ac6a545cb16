package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

public final class NativeQrDecoder implements com.google.zxing.e {
    @Override
    public void reset() {
    }

    // 解码由本地代码实现
    @Override
    public native com.google.zxing.f a(com.google.zxing.b image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException;
}

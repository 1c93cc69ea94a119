/*
 * Draws the control's shown content as a QR code or a DataMatrix symbol, using ZXing. encode turns
 * the text into a module matrix with no margin, using the chosen error correction, QR version and
 * DataMatrix shape, and returns null when encoding fails. onDraw encodes the current content on
 * every draw, picks a square module size that fits the box, centres the symbol, and fills each run
 * of dark modules in a row as one rectangle.
 */
package com.syrovia.editor.label.control;

import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.syrovia.editor.label.manager.LabelManager;

import java.util.EnumMap;
import java.util.Map;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 二维码控件：QR码或DataMatrix码，按模块绘制，居中放在控件框内。
 */
public class QRCodeControl extends ContentControl {

    public enum CodeType {
        QRCode,
        DataMatrix
    }

    public enum DataMatrixShape {
        Auto,
        Square,
        Rectangle
    }

    public static final PropertyDef CODE_TYPE = new PropertyDef(QRCodeControl.class, "codeType", CodeType.values(), CodeType.QRCode, 4098);
    /** 纠错级别：0 L，1 M，2 Q，3 H */
    public static final PropertyDef ERROR_CORRECTION = new PropertyDef(QRCodeControl.class, "errorCorrection;eccLevel", 1, 4098);
    /** QR码版本：0 自动，1-40 */
    public static final PropertyDef QR_VERSION = new PropertyDef(QRCodeControl.class, "qrVersion;version", 0, 4098);
    public static final PropertyDef DATA_MATRIX_SHAPE = new PropertyDef(QRCodeControl.class, "dataMatrixShape", DataMatrixShape.values(), DataMatrixShape.Auto, 4098);

    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(QRCodeControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "Qrcode;2DBarcode";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new QRCodeControl((LabelManager) owner);
        }
    });

    public QRCodeControl(LabelManager owner) {
        super(owner);
    }

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return EMPTY;
    }

    @Override
    public float getDefaultWidth() {
        return 15f;
    }

    @Override
    public float getDefaultHeight() {
        return 15f;
    }

    public CodeType getCodeType() {
        return (CodeType) getEnum(CodeType.values(), CODE_TYPE);
    }

    public boolean setCodeType(CodeType type) {
        return setValue(CODE_TYPE, type);
    }

    public int getErrorCorrectionLevel() {
        return getInt(ERROR_CORRECTION);
    }

    public boolean setErrorCorrectionLevel(int level) {
        return setInt(ERROR_CORRECTION, level);
    }

    public int getQRVersion() {
        return getInt(QR_VERSION);
    }

    public boolean setQRVersion(int version) {
        return setInt(QR_VERSION, version);
    }

    public DataMatrixShape getDataMatrixShape() {
        return (DataMatrixShape) getEnum(DataMatrixShape.values(), DATA_MATRIX_SHAPE);
    }

    public boolean setDataMatrixShape(DataMatrixShape shape) {
        return setValue(DATA_MATRIX_SHAPE, shape);
    }

    /**
     * The modules of the content, or null when it cannot be encoded.
     */
    public BitMatrix encode(String text) {
        // Empty content gives null, so onDraw shows only an outline in the editor.
        if (text == null || text.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // A zero margin leaves out the quiet zone, so the modules fill the box.
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            if (getCodeType() == CodeType.DataMatrix) {
                DataMatrixShape shape = getDataMatrixShape();
                // Auto maps to FORCE_NONE, which lets the writer pick square or rectangle.
                hints.put(EncodeHintType.DATA_MATRIX_SHAPE, shape == DataMatrixShape.Square ? SymbolShapeHint.FORCE_SQUARE
                        : shape == DataMatrixShape.Rectangle ? SymbolShapeHint.FORCE_RECTANGLE : SymbolShapeHint.FORCE_NONE);
                // With a requested size of 0 the matrix has one cell per module; scaling happens
                // in onDraw.
                return new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0, hints);
            }
            ErrorCorrectionLevel[] levels = {ErrorCorrectionLevel.L, ErrorCorrectionLevel.M, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H};
            // Out-of-range levels are clamped: 5 becomes H and -1 becomes L.
            int level = Math.max(0, Math.min(3, getErrorCorrectionLevel()));
            hints.put(EncodeHintType.ERROR_CORRECTION, levels[level]);
            int version = getQRVersion();
            // Version 0, or any value outside 1 to 40, adds no version hint, and the writer
            // chooses a version.
            if (version >= 1 && version <= 40) {
                hints.put(EncodeHintType.QR_VERSION, version);
            }
            try {
                return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
            } catch (WriterException e) {
                // Content too long for the chosen version: the version is chosen automatically.
                hints.remove(EncodeHintType.QR_VERSION);
                // The retry drops only the version hint and keeps the error correction level.
                return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
            }
        } catch (WriterException | IllegalArgumentException e) {
            // Content that still cannot be encoded, or hints the writer rejects, give null instead
            // of an exception.
            return null;
        }
    }

    @Override
    protected void onDraw(DrawContext dc) {
        super.onDraw(dc);
        BitMatrix m = encode(getContentValue());
        Paint paint = new Paint();
        paint.setColor(getForegroundColors(dc.result == DrawResult.Print)[0]);
        if (m == null) {
            // Only the editor gets an outline for content that cannot be encoded; printing draws
            // nothing.
            if (dc.result == DrawResult.Editor) {
                paint.setStyle(Paint.Style.STROKE);
                dc.canvas.drawRect(0, 0, dc.width, dc.height, paint);
            }
            return;
        }
        int mw = m.getWidth();
        int mh = m.getHeight();
        // The module size is a float, so the symbol fills the box exactly. A 150 by 100 box with
        // 25 modules gives min(6, 4) = 4, a 100 by 100 symbol at left 25, top 0.
        float module = Math.min(dc.width / mw, dc.height / mh);
        float left = (dc.width - module * mw) / 2f;
        float top = (dc.height - module * mh) / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (int y = 0; y < mh; y++) {
            int x = 0;
            // Dark modules that sit next to each other in a row are drawn as one rectangle, so
            // there are fewer draw calls and no seams between them.
            while (x < mw) {
                if (!m.get(x, y)) {
                    x++;
                    continue;
                }
                int end = x;
                while (end < mw && m.get(end, y)) {
                    end++;
                }
                dc.canvas.drawRect(left + x * module, top + y * module, left + end * module, top + (y + 1) * module, paint);
                x = end;
            }
        }
    }
}

/*
 * Draws a one-dimensional barcode. The stored type selects a ZXing format, and encode turns the
 * content into one boolean per module. onDraw stretches the modules across the control width and
 * reserves one text line above or below the bars for the readable text. CODABAR content gets start
 * and stop characters before encoding, and displayText decides whether the shown text keeps them.
 * The EAN, UPC and ISBN types always place their text below the bars.
 */
package com.syrovia.editor.label.control;

import android.graphics.Paint;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.syrovia.editor.label.manager.LabelManager;

import java.util.EnumMap;
import java.util.Map;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 一维条码控件：条码按类型编码成条空，拉伸到控件宽度绘制，可在条码下方或上方显示文本。
 */
public class BarcodeControl extends FontControl {

    public enum BarcodeType {
        CODE128,
        CODE39,
        CODE93,
        CODABAR,
        EAN13,
        EAN8,
        UPCA,
        UPCE,
        ISBN,
        ITF
    }

    /** 文本位置：0 不显示，1 条码下方，2 条码上方 */
    public static final PropertyDef TEXT_POSITION = new PropertyDef(BarcodeControl.class, "textPosition", 1, 4098);
    public static final PropertyDef BARCODE_TYPE = new PropertyDef(BarcodeControl.class, "barcodeType;type", BarcodeType.values(), BarcodeType.CODE128, 6146);
    /** CODE39/CODABAR 的文本是否显示起止符 */
    public static final PropertyDef START_STOP_CHAR = new PropertyDef(BarcodeControl.class, "startStopChar", false, 4098);
    /**
     * Pairs FontControl.FONT_SIZE with 3.0, the same value that getDefaultFontSize returns.
     */
    public static final PropertyDef BARCODE_FONT_SIZE = new PropertyDef(BarcodeControl.class, FontControl.FONT_SIZE, 3.0);

    /**
     * Registry entry for the "Barcode;1DBarcode" tag names. Its creator casts the owner to
     * LabelManager.
     */
    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(BarcodeControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "Barcode;1DBarcode";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new BarcodeControl((LabelManager) owner);
        }
    });

    public BarcodeControl(LabelManager owner) {
        super(owner);
    }

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return EMPTY;
    }

    @Override
    public float getDefaultWidth() {
        return 40f;
    }

    @Override
    public float getDefaultHeight() {
        return 15f;
    }

    @Override
    public float getDefaultFontSize() {
        return 3.0f;
    }

    public BarcodeType getBarcodeType() {
        return (BarcodeType) getEnum(BarcodeType.values(), BARCODE_TYPE);
    }

    public boolean setBarcodeType(BarcodeType type) {
        return setValue(BARCODE_TYPE, type);
    }

    /** 0 不显示文本；EAN/UPC/ISBN 总显示在下方 */
    public int getTextPosition() {
        // These types ignore the stored value, so their text shows below the bars even when
        // TEXT_POSITION is 0.
        switch (getBarcodeType()) {
            case EAN13:
            case EAN8:
            case UPCA:
            case UPCE:
            case ISBN:
                return 1;
            default:
                return getInt(TEXT_POSITION);
        }
    }

    public boolean setTextPosition(int position) {
        return setInt(TEXT_POSITION, position);
    }

    public boolean isShowStartStopChar() {
        return getBoolean(START_STOP_CHAR);
    }

    public boolean setShowStartStopChar(boolean show) {
        return setBoolean(START_STOP_CHAR, show);
    }

    /**
     * ISBN is encoded as EAN-13. CODE128 and any type not listed map to CODE_128.
     */
    static BarcodeFormat formatOf(BarcodeType type) {
        switch (type) {
            case CODE39:
                return BarcodeFormat.CODE_39;
            case CODE93:
                return BarcodeFormat.CODE_93;
            case CODABAR:
                return BarcodeFormat.CODABAR;
            case EAN13:
            case ISBN:
                return BarcodeFormat.EAN_13;
            case EAN8:
                return BarcodeFormat.EAN_8;
            case UPCA:
                return BarcodeFormat.UPC_A;
            case UPCE:
                return BarcodeFormat.UPC_E;
            case ITF:
                return BarcodeFormat.ITF;
            case CODE128:
            default:
                return BarcodeFormat.CODE_128;
        }
    }

    /** CODABAR 的内容需要起止符，没有时加上 A */
    protected String encodedContent(String text) {
        // Only the first character is checked, case-insensitively, against the CODABAR start set.
        // "123" becomes "A123A", "a12a" stays unchanged, and empty text is returned as it is.
        if (getBarcodeType() == BarcodeType.CODABAR && text.length() > 0) {
            char first = Character.toUpperCase(text.charAt(0));
            if ("ABCDTN*E".indexOf(first) < 0) {
                text = "A" + text + "A";
            }
        }
        return text;
    }

    /** 条码下显示的文本 */
    protected String displayText(String text) {
        BarcodeType type = getBarcodeType();
        // CODE39 asterisks are added to the shown text only, so "123" shows as "*123*".
        // encodedContent never adds them.
        if (type == BarcodeType.CODE39 && isShowStartStopChar()) {
            return "*" + text + "*";
        }
        if (type == BarcodeType.CODABAR && !isShowStartStopChar()) {
            // Strips the first and last characters of the encoded form. So "123", encoded as
            // "A123A", shows as "123", and "B45B" shows as "45".
            String encoded = encodedContent(text);
            return encoded.length() >= 2 ? encoded.substring(1, encoded.length() - 1) : encoded;
        }
        return text;
    }

    /**
     * The bars of the content, one entry per module (true = bar), or null when it cannot be encoded.
     */
    public boolean[] encode(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Zero margin makes the first and last array entries the outer modules, so the drawing
        // fills the whole width with no quiet zone.
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            // Width 0 and height 1 ask ZXing for its minimum size: one column per module in a
            // single row. The matrix width therefore equals the module count.
            BitMatrix m = new MultiFormatWriter().encode(encodedContent(text), formatOf(getBarcodeType()), 0, 1, hints);
            boolean[] bars = new boolean[m.getWidth()];
            for (int x = 0; x < bars.length; x++) {
                bars[x] = m.get(x, 0);
            }
            return bars;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    protected void onDraw(DrawContext dc) {
        super.onDraw(dc);
        String text = getContentValue();
        boolean[] bars = encode(text);
        TextPaint textPaint = createTextPaint(dc);
        int position = getTextPosition();
        // Ascent is negative, so descent minus ascent is the full line height. Position 0 reserves
        // no space for text.
        float textHeight = position == 0 ? 0 : textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        // Example with height 150 px and text height 30 px. Position 1 puts the bars from 0 to 120
        // with the text below. Position 2 puts the bars from 30 to 150 with the text above.
        float barTop = position == 2 ? textHeight : 0;
        float barBottom = dc.height - (position == 1 ? textHeight : 0);
        Paint paint = new Paint();
        paint.setColor(getForegroundColors(dc.result == DrawResult.Print)[0]);
        paint.setStyle(Paint.Style.FILL);
        // In print and share passes, content that cannot be encoded leaves the bar area empty.
        if (bars == null) {
            // Content that cannot be encoded shows as an outline in the editor.
            if (dc.result == DrawResult.Editor) {
                paint.setStyle(Paint.Style.STROKE);
                dc.canvas.drawRect(0, barTop, dc.width, barBottom, paint);
            }
        } else {
            // Module width may be fractional. For example, 400 px over 95 modules gives about 4.21
            // px per module. Edges are placed at x * module, so rounding does not add up across
            // the row.
            float module = dc.width / bars.length;
            int x = 0;
            // Consecutive bar modules are merged into one rectangle. Modules 1,1,0,1 draw two
            // rectangles, one from 0 to 2 modules and one from 3 to 4 modules.
            while (x < bars.length) {
                if (!bars[x]) {
                    x++;
                    continue;
                }
                int end = x;
                while (end < bars.length && bars[end]) {
                    end++;
                }
                dc.canvas.drawRect(x * module, barTop, end * module, barBottom, paint);
                x = end;
            }
        }
        // The text is still drawn when encoding failed, as long as a position is set and there is
        // content.
        if (position != 0 && text != null) {
            String shown = displayText(text);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Subtracting the negative ascent puts the top of the text line at the bar bottom for
            // position 1, or at the control's top edge for position 2.
            float baseline = (position == 2 ? 0 : barBottom) - textPaint.getFontMetrics().ascent;
            dc.canvas.drawText(shown, dc.width / 2f, baseline, textPaint);
        }
    }
}

package com.syrovia.weida_label.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syrovia.editor.label.control.ArcTextControl;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ExtendedTextControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.view.ios.IOSStepperView;
import com.syrovia.viewcontroller.view.SignatureView;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.base.MyListViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The label editor's elements, inserted and set as a user does, checked on the label and its print bitmap. */
public class EditorElementsTest extends AppTest {

    private static Bitmap print(MainActivity main) {
        return main.labelView.getDrawBitmap(BaseControl.DrawResult.Print, 0);
    }

    private static BaseControl focused(MainActivity main) {
        return main.labelView.getSelectionManager().getFocusedControl();
    }

    /** The bounds of the dark pixels. */
    private static Rect ink(Bitmap bitmap) {
        Rect r = new Rect(bitmap.getWidth(), bitmap.getHeight(), 0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.red(bitmap.getPixel(x, y)) < 128) r.union(x, y);
            }
        }
        return r;
    }

    private static ListView panel(MainActivity main) {
        return main.findViewById(R.id.property_list);
    }

    /** A text is typed in, its font size stepped up twice in the panel, and printed; an arc text likewise prints. */
    @Test
    public void textAndArcText() {
        MainActivity main = openMain();
        press(main, "Text");
        enterInDialog("HELLO");
        TextControl text = (TextControl) focused(main);
        assertEquals("HELLO", text.getContent());
        assertNotNull(findText(row(panel(main), "Text"), "HELLO"));
        click(firstOf(row(panel(main), "Font size"), IOSStepperView.class).getSegmentView(1));
        click(firstOf(row(panel(main), "Font size"), IOSStepperView.class).getSegmentView(1));
        assertEquals(3.7f, text.getFontSize(), 0.001);
        assertNotNull(findText(row(panel(main), "Font size"), "37"));
        Rect line = ink(print(main));
        click(firstOf(row(panel(main), "Vertical text"), Switch.class));
        assertTrue(text.isVerticalText());
        assertTrue(ink(print(main)).height() > 2 * line.height());

        press(main, "Arc text");
        enterInDialog("ARC");
        assertTrue(focused(main) instanceof ArcTextControl);
        assertEquals(2, main.labelView.getLabelControl().getChildren().getItems().size());
    }

    /** A barcode typed in prints as CODE128 of the content; chosen as EAN-8 it prints an EAN-8. */
    @Test
    public void barcode() throws Exception {
        MainActivity main = openMain();
        press(main, "Barcode");
        enterInDialog("12345670");
        assertTrue(focused(main) instanceof BarcodeControl);
        Result result = decode(print(main));
        assertEquals("12345670", result.getText());
        assertEquals(BarcodeFormat.CODE_128, result.getBarcodeFormat());
        click(row(panel(main), "Barcode type"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(BarcodeControl.BarcodeType.EAN8.ordinal());
        idle();
        assertEquals(BarcodeControl.BarcodeType.EAN8, ((BarcodeControl) focused(main)).getBarcodeType());
        result = decode(print(main));
        assertEquals(BarcodeFormat.EAN_8, result.getBarcodeFormat());
        assertEquals("12345670", result.getText());
    }

    /** A QR code typed in prints as a QR code of the content, and as a Data Matrix when that type is chosen, with its own rows. */
    @Test
    public void qrCode() throws Exception {
        MainActivity main = openMain();
        press(main, "QR code");
        enterInDialog("https://labels.test/42");
        assertTrue(focused(main) instanceof QRCodeControl);
        Result result = decode(print(main));
        assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
        assertEquals("https://labels.test/42", result.getText());
        tapText(row(panel(main), "Code type"), "Data Matrix");
        assertTrue(shows(main, "Code shape") && !shows(main, "Error correction"));
        result = decode(print(main));
        assertEquals(BarcodeFormat.DATA_MATRIX, result.getBarcodeFormat());
        assertEquals("https://labels.test/42", result.getText());
    }

    /** A serial field prints its number; A-007 typed sets prefix, format and start, and the pages count on; as manual text it prints the value typed. */
    @Test
    public void serialField() {
        MainActivity main = openMain();
        press(main, "Serial");
        ExtendedTextControl serial = (ExtendedTextControl) focused(main);
        assertEquals(String.valueOf(serial.getFormatStart()), serial.getText());
        int number = darkPixels(print(main));
        assertTrue(number > 0);
        click(row(panel(main), "Text"));
        enterInDialog("A-007");
        assertEquals("A-", serial.getPrefix());
        assertEquals("000", serial.getFormat());
        assertNotNull(findText(row(panel(main), "Start value"), "7"));
        assertEquals("A-007", serial.getText());
        main.labelView.getDrawBitmap(BaseControl.DrawResult.Print, 2); // the second page, as the print draws it
        assertEquals("A-008", serial.getText());
        connectPrinter(main, "XX-125867891");
        clickText(main, "Print");
        printPages(next(main, MyListViewActivity.class).findViewById(R.id.btn_search_View), 1);
        waitUntil(() -> "A-009".equals(serial.getText())); // the next print goes on from there
        tapText(row(panel(main), "Content type"), "Manual");
        assertEquals(ExtendedTextControl.FieldType.Text, serial.getFieldType());
        click(row(panel(main), "Text"));
        enterInDialog("LOT-A77");
        assertEquals("A-LOT-A77", serial.getText()); // the prefix set above stays
        assertTrue(darkPixels(print(main)) > 2 * number);
    }

    /** A rectangle prints its outline only, filled it prints solid; a rounded one shows its corner radius, a dashed line its dash gap. */
    @Test
    public void shapes() {
        MainActivity main = openMain();
        press(main, "Shape");
        tapText(main.getWindow().getDecorView(), "Rectangle");
        RectangleControl rect = (RectangleControl) focused(main);
        assertEquals(RectangleControl.RectangleType.Rectangle, rect.getRectangleType());
        Rect ink = ink(print(main));
        Bitmap bitmap = print(main);
        assertTrue(ink.width() > 100 && ink.height() > 80);
        assertEquals(Color.WHITE, bitmap.getPixel(ink.centerX(), ink.centerY()));
        click(firstOf(row(panel(main), "Fill"), Switch.class));
        assertEquals(Color.BLACK, print(main).getPixel(ink.centerX(), ink.centerY()));

        press(main, "Shape");
        tapText(main.getWindow().getDecorView(), "Rounded rectangle");
        assertEquals(RectangleControl.RectangleType.RoundRectangle, ((RectangleControl) focused(main)).getRectangleType());
        assertTrue(shows(main, "Corner radius"));
        press(main, "Shape");
        tapText(main.getWindow().getDecorView(), "Line");
        tapText(row(panel(main), "Line type"), "Dashed");
        assertTrue(shows(main, "Dash gap"));
    }

    /** A table's first column is widened in the column-width screen, turned once; the table takes the widths. */
    @Test
    public void tableColumnWidths() {
        MainActivity main = openMain();
        press(main, "Table");
        TableControl table = (TableControl) focused(main);
        assertTrue(darkPixels(print(main)) > 0);
        click(row(panel(main), "Column width"));
        idle();
        TableSettingActivity setting = Robolectric.buildActivity(TableSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().recreate().get();
        tapText(row(setting.findViewById(app.resid.IdRes.table_listview), "1"), "20mm");
        enterInDialog("30");
        clickText(setting, "Confirm");
        assertArrayEquals(new float[]{30f, 10f}, table.getColumnWidths(), 0.01f);
    }

    /** A photo picked in the gallery prints solid in black and white, dithered in halftone; original, it has no threshold. */
    @Test
    public void imageColourModes() throws Exception {
        MainActivity main = openMain();
        File photo = new File(main.getFilesDir(), "grey.png");
        Bitmap grey = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(96, 96, 96));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            grey.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        press(main, "Image");
        ViewGroup content = main.findViewById(android.R.id.content);
        tapText(content.getChildAt(content.getChildCount() - 1), "Image");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        ImageControl image = (ImageControl) focused(main);
        assertEquals(ImageControl.ColorMode.BlackWhite, image.getColorMode());
        int solid = darkPixels(print(main));
        assertTrue(solid > 0);
        tapText(row(panel(main), "Color mode"), "Halftone");
        assertEquals(ImageControl.ColorMode.HalfTone, image.getColorMode());
        int halftone = darkPixels(print(main));
        assertTrue(halftone > 0 && halftone < 2 * solid / 3);
        tapText(row(panel(main), "Color mode"), "Original");
        assertTrue(!shows(main, "Threshold")); // an original photo has no threshold
    }

    /** Halftone error pushed onto a light pixel stops at white instead of wrapping round to a dark speck. */
    @Test
    public void halftoneErrorSaturatesAtWhite() {
        int[] pixels = {Color.rgb(240, 240, 240)};
        ImageControl.addGrayError(pixels, 0, 30);
        assertEquals(255, Color.red(pixels[0]));
    }

    /** A signature drawn on the pad is added to the label as an image and printed. */
    @Test
    public void signature() {
        MainActivity main = openMain();
        press(main, "Signature");
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SignatureView pad = firstOf(root, SignatureView.class);
        long now = SystemClock.uptimeMillis();
        float[][] stroke = {{20, 40}, {120, 60}, {220, 40}};
        for (int i = 0; i <= stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float[] p = stroke[Math.min(i, stroke.length - 1)];
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p[0], p[1], 0));
        }
        tapText(root, "Confirm");
        assertTrue(focused(main) instanceof ImageControl);
        assertTrue(darkPixels(print(main)) > 0);
    }

    /**
     * X of one element; then a text and a rectangle selected together take a Y, lock and "not printed" set once
     * (a typed X, Y, width or height that is no number changes nothing);
     * the rectangle, turned by 90°, is selected by a tap at its drawn centre.
     */
    @Test
    public void commonPropertiesOfSeveralElements() {
        MainActivity main = openMain();
        press(main, "Text");
        enterInDialog("AB");
        TextControl text = (TextControl) focused(main);
        press(main, "Shape");
        tapText(main.getWindow().getDecorView(), "Rectangle");
        RectangleControl rect = (RectangleControl) focused(main);
        tapText(row(panel(main), "X"), "0.00 mm");
        enterInDialog("20");
        assertEquals(20f, rect.getX(), 0.01);
        assertNotNull(findText(row(panel(main), "X"), "20.00 mm"));
        tapText(row(panel(main), "X"), "20.00 mm");
        enterInDialog("2O"); // a typo moves nothing
        assertEquals(20f, rect.getX(), 0.01);
        tapText(row(panel(main), "Width"), "20.00 mm");
        enterInDialog("2O"); // nor shrinks it
        tapText(row(panel(main), "Height"), "15.00 mm");
        enterInDialog("1S");
        assertEquals(20f, rect.getWidth(), 0.01);
        assertEquals(15f, rect.getHeight(), 0.01);
        tapText(row(panel(main), "Print direction"), "90°");

        press(main, "Multi-select");
        touch(main, 5, 4); // on the text only
        assertEquals(2, main.labelView.getSelectionManager().getSelectedCount());
        tapText(row(panel(main), "Y"), "0.00 mm");
        enterInDialog("10");
        assertEquals(10f, text.getY(), 0.01);
        assertEquals(10f, rect.getY(), 0.01);
        tapText(row(panel(main), "Y"), "10.00 mm");
        enterInDialog("1O");
        assertEquals(10f, text.getY(), 0.01);
        assertEquals(10f, rect.getY(), 0.01);
        assertTrue(ink(print(main)).top >= 78);
        click(firstOf(row(panel(main), "Lock position"), Switch.class));
        assertTrue(text.isLocked() && rect.isLocked());
        click(firstOf(row(panel(main), "Print this item"), Switch.class));
        assertTrue(!text.isPrinting() && !rect.isPrinting());
        assertEquals(0, darkPixels(print(main)));
        press(main, "Multi-select"); // one element at a time again
        touch(main, 38, 28); // off both: the label
        touch(main, 30, 17.5f); // the centre of the rectangle at 20, 10 mm, 20 x 15 mm, drawn turned
        assertEquals(rect, focused(main));
    }

    /** Whether the panel shows a row with the title. */
    private static boolean shows(MainActivity main, String title) {
        try {
            row(panel(main), title);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** A tap on the label view at a point of the label (mm). */
    private static void touch(MainActivity main, float xMm, float yMm) {
        View view = main.labelView;
        float lw = main.labelView.getLabelControl().getLabelWidth();
        float lh = main.labelView.getLabelControl().getLabelHeight();
        float scale = Math.min((view.getWidth() - 24) / lw, (view.getHeight() - 24) / lh); // LabelView's 12 px padding
        float x = (view.getWidth() - lw * scale) / 2 + xMm * scale;
        float y = (view.getHeight() - lh * scale) / 2 + yMm * scale;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}

package printer;

import static org.junit.Assert.assertEquals;

import com.syrovia.weida_label.AppTest;

import org.junit.Test;

import java.util.Base64;

public class DetongUtilsTest extends AppTest {

    private static String nt(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * A BLE printer's factory info: the short form gives the packet size from its preset table and the gap
     * from the low nibble; a flag byte with its top bit set gives its high nibble in both forms.
     */
    @Test
    public void factoryInfoDecodesShortAndLongForms() {
        DetongUtils.DetongFactoryInfo info = DetongUtils.DetongFactoryInfo.parse(
                nt('5', '3', 40, 0x34, 0x02, 'A', 0xA5, 0x96, 0, 0, 0, 0));
        assertEquals(244, info.height);
        assertEquals(3, info.heightScale);
        assertEquals(2, info.gap);
        assertEquals(10, info.flagHigh);
        assertEquals(9, info.extraHigh);

        info = DetongUtils.DetongFactoryInfo.parse(
                nt('5', '3', 1, 3, 1, 4, 5, 'N', 'a', 'm', 'e', 'C', 0, 50, 0, 0, 0xC3, 0x81));
        assertEquals(80, info.height);
        assertEquals(12, info.flagHigh);
        assertEquals(3, info.flagLow);
        assertEquals(8, info.extraHigh);
    }
}

package ribbon;

/**
 * One colour column of a multi-colour ribbon (or of a label's draw colours): its colour and its
 * horizontal span in millimetres.
 */
public class ColorRange {
    public int color;
    public double left;
    public double width;
}

package format;

/** A number format that FormatTable numbers: built-in ones keep their fixed index. */
public interface IndexedFormat {
    int getFormatIndex();

    boolean isInitialized();

    void initialize(int index);

    boolean isBuiltIn();
}

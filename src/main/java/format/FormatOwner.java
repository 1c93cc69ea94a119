package format;

/** What a FormatTable belongs to. */
public interface FormatOwner {
}

package consumable.info;

import com.syrovia.data.DataBuffer;

/**
 * Data handed out in chunks to be sent to the printer.
 */
public interface ChunkSource {
    int currentSize();

    boolean isAtStart();

    DataBuffer read(int limit);

    boolean reset();

    boolean isEmpty();
}

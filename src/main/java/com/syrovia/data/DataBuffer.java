/*
 * Collects outgoing printer bytes into fixed-capacity byte blocks and hands them back in
 * size-limited pieces. DataBuffer is a byte array plus a write position; ChunkNode adds a next
 * link so blocks form the singly linked ChunkList, which appends a new node whenever a write does
 * not fit in the tail. ChunkReader walks a ChunkList from its head and, on each read, returns
 * either the current node itself or a new DataBuffer holding several consecutive small nodes
 * merged up to the limit. A single write is never split across nodes, and each write stores its
 * whole length or nothing.
 */
package com.syrovia.data;

import com.syrovia.common.DzArrays;

import consumable.info.ChunkSource;
import consumable.info.DataPacket;

/**
 * 打印数据节点对象
 */
public class DataBuffer {

    /**
     * 读出数据的时候，按照当前chunk为单位读取
     */
    public static class ChunkReader implements ChunkSource {
        /**
         * Next node to hand out; null once the reader has passed the tail, or from the start if
         * the list has no head.
         */
        protected ChunkNode current;
        protected final ChunkList list;

        /**
         * 按照读的方式创建数据通道
         */
        public ChunkReader(ChunkList list) {
            this.list = list;
            // Starts at the list head, so a reader built on a list with no nodes is already empty.
            reset();
        }

        @Override
        public int currentSize() {
            // Bytes written in the current node only, not in the rest of the list.
            return current == null ? 0 : current.getPosition();
        }

        @Override
        public boolean isAtStart() {
            // Identity check: true until the first read moves past the head, and true again after
            // reset.
            return current == list.getHead();
        }

        @Override
        public DataBuffer read(int limit) {
            if (current == null) {
                return null;
            }

            // A node holding more than limit bytes is never returned and current does not move, so
            // repeated calls keep returning null for it.
            if (current.getPosition() > limit) {
                return null;
            }

            DataBuffer buffer = null;
            // Returns the node itself, not a copy, when it is the last one or cannot be combined
            // with the next within limit; otherwise merges. Example with limit 1000 and nodes of
            // 300, 400 and 500 bytes: 300+400 fits, so the loop copies 300 and 400, the 500-byte
            // write would reach 1200 and fails, leaving current on that node; the next read
            // returns that node alone because it has no successor.
            if (current.getNext() == null || (current.getPosition() + current.getNext().getPosition()) > limit) {
                buffer = current;

                current = current.getNext();
            } else {
                buffer = new DataBuffer(limit);

                // The first node always fits because of the size check above, so a merged buffer
                // holds at least one node.
                while (current != null && buffer.writeBytesLimited(current.getData(), current.getPosition())) {
                    current = current.getNext();
                }
            }

            return buffer;
        }

        @Override
        public boolean reset() {
            current = list.getHead();

            return current != null;
        }

        @Override
        public boolean isEmpty() {
            return current == null;
        }
    }

    /**
     * 打印数据列表定义
     */
    public static class ChunkList {

        /**
         * Both stay null until the first node is added and are set together from then on.
         */
        protected ChunkNode head;
        protected ChunkNode tail;

        /**
         * Moves the other list's nodes onto this one's end by relinking, not copying, and leaves
         * the other list with no nodes. A list whose head holds no bytes counts as empty and is
         * not moved.
         */
        public boolean appendList(ChunkList list) {
            if (list == null || list.isEmpty()) {
                return false;
            }

            if (tail == null) {
                head = list.head;
            } else {
                tail.next = list.head;
            }

            tail = list.tail;

            list.tail = null;
            list.head = null;

            return true;
        }

        public boolean appendChunk(ChunkNode node) {
            if (node == null) {
                return false;
            }

            if (tail == null) {
                head = node;
                tail = node;
            } else {
                tail.next = node;

                tail = node;
            }
            // Cutting the link keeps tail as the real end even if the node still pointed into
            // another list.
            node.next = null;

            return true;
        }

        public ChunkNode getHead() {
            return head;
        }

        /**
         * 判断是否是空的缓存
         */
        public boolean isEmpty() {
            // Only the head is checked: a list whose first node has no bytes reports empty even
            // when later nodes hold data.
            return head == null || head.position <= 0;
        }

        /**
         * 当前缓存链表数量
         */
        public int countChunks() {
            int count = 0;
            for (ChunkNode ptr = getHead(); ptr != null; ptr = ptr.getNext()) {
                ++count;
            }
            return count;
        }

        /**
         * 追加一段缓存到末尾
         *
         * @param buffer 缓存块
         */
        public boolean writeBuffer(DataBuffer buffer) {
            if (buffer == null) {
                return false;
            }

            return writeBytesLength(buffer.getData(), buffer.getPosition());
        }

        /**
         * 自动扩展，按照buffer的空间来处理数据
         *
         * @param packet 数据包
         */
        public boolean writePacket(DataPacket packet) {
            if (packet == null) {
                return false;
            }

            byte[] buffer = packet.getBytes();

            return writeBytesLength(buffer, buffer.length);
        }

        public boolean writeBytes(byte[] buffer) {
            if (buffer == null) {
                return false;
            }

            return writeBytesLength(buffer, buffer.length);
        }

        public boolean writeBytesLength(byte[] buffer, int length) {
            if (buffer == null || buffer.length <= 0) {
                return false;
            }

            if (length > buffer.length) {
                length = buffer.length;
            }

            // If the tail lacks room a new node is added. Its capacity is the larger of length and
            // 1000, since ChunkNode(null, length) goes through DataBuffer(byte[], int); writing
            // 300 bytes when the tail has 200 free starts a 1000-byte node, writing 1500 starts a
            // 1500-byte node.
            if (tail == null || length > tail.getRemaining()) {
                ChunkNode node = new ChunkNode(null, length);

                if (tail == null) {
                    head = node;
                    tail = node;
                } else {
                    tail.next = node;

                    tail = node;
                }
            }

            return tail.writeBytesLimited(buffer, length);
        }

        public int size() {
            int length = 0;

            for (ChunkNode ptr = getHead(); ptr != null; ptr = ptr.getNext()) {
                length += ptr.getPosition();
            }

            return length;
        }
    }

    /**
     * 打印数据列表节点对象
     */
    public static class ChunkNode extends DataBuffer {
        protected ChunkNode next;

        /**
         * 指定缓存大小的chunk block
         *
         * @param size 缓存大小
         */
        public ChunkNode(int size) {
            super(size);
            next = null;
        }

        public ChunkNode(byte[] buffer, int length) {
            this(buffer, length, null);
        }

        public ChunkNode(byte[] buffer, int length, ChunkNode next) {
            super(buffer, length);
            this.next = next;
        }

        public ChunkNode getNext() {
            return next;
        }
    }

    /**
     * 数据缓存块
     */
    public final byte[] data;
    /**
     * Count of bytes written from index 0, and also the index where the next write lands.
     */
    protected int position = 0;

    public DataBuffer() {
        this(1000);
    }

    /**
     * 指定缓存大小空间
     *
     * @param size 缓存大小
     */
    public DataBuffer(int size) {
        data = new byte[size];
    }

    public DataBuffer(byte[] data, int len) {
        // Capacity is at least 1000 and at least len, while the copied count is clamped to the
        // array; len 1500 with a 1200-byte array gives capacity 1500 and position 1200.
        this(len > 1000 ? len : 1000);
        if (data != null && len > 0) {
            if (len > data.length) {
                len = data.length;
            }
            DzArrays.copyRange(this.data, 0, data, 0, len);
            this.position = len;
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getRemaining() {
        return data.length - position;
    }

    public int getPosition() {
        return position;
    }

    public boolean writeByte(byte c) {
        return writePacket(new DataPacket(c));
    }

    public boolean writeBytePair(byte c1, byte c2) {
        return writePacket(new DataPacket(c1, c2));
    }

    public boolean writeByteTriple(byte c1, byte c2, byte c3) {
        return writePacket(new DataPacket(c1, c2, c3));
    }

    public boolean writeByteInt(byte c, int v) {
        return writePacket(new DataPacket(c, v));
    }

    public boolean writeByteShortFlag(byte c, short v1, boolean v2) {
        return writePacket(new DataPacket(c, v1, v2));
    }

    public boolean writeByteArray(byte c, byte[] data) {
        return writePacket(new DataPacket(c, data));
    }

    public boolean writeByteArrayLength(byte c, byte[] data, int length) {
        return writePacket(new DataPacket(c, data, 0, length));
    }

    public boolean writePacket(DataPacket packet) {
        if (packet == null) {
            return false;
        }

        int len = packet.getLength();

        // A packet that would pass the end of the array is rejected whole; nothing is written.
        if (position + len > data.length) {
            return false;
        }

        DzArrays.copy(data, position, packet.getBytes());

        position += len;

        return true;
    }

    public boolean writeBytesLimited(byte[] buffer, int limit) {
        if (buffer == null) {
            // A null buffer reserves limit bytes: position moves on but the array contents there
            // are left as they were.
            if (position + limit > data.length) {
                return false;
            }

            position += limit;

            return true;
        }

        // At most limit bytes are taken from the start of buffer; a negative limit becomes zero
        // and still returns true.
        int length = Math.min(buffer.length, limit);
        if (length < 0) {
            length = 0;
        }

        if (position + length > data.length) {
            return false;
        }

        DzArrays.copyRange(data, position, buffer, 0, length);

        position += length;

        return true;
    }

    @Override
    public String toString() {
        // Only the written part, up to position, is shown.
        return DzArrays.toHexString(data, 0, position, DzArrays.HexSeperator.WithOx);
    }
}

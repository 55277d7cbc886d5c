package unnamed;

import java.io.DataInputStream;

/*
Offsets are kept as chars when the table is at most 65535 bytes, otherwise as ints
*/
public class StringTable {
    private char[] offsets16;
    private int[] offsets32;
    private byte[] data;
    private int count;
    private static StringBuffer sharedBuffer;

    public StringTable(DataInputStream stream, int size) {
        try {
            this.count = stream.readChar() + 1;
            if (size <= 65535) {
                this.offsets16 = new char[this.count];
            } 
            else { //Greater than 16 bit
                this.offsets32 = new int[this.count];
            }
            this.data = new byte[size - (this.count << 1)];
            --this.count;
            int offset = 0;
            for (int i = 0; i < this.count; ++i) {
                if (this.offsets16 != null) {
                    this.offsets16[i] = (char)offset;
                } else {
                    this.offsets32[i] = offset;
                }
                short len = stream.readShort();
                if (len > 0) {
                    stream.readFully(this.data, offset, len);
                }
                offset += len;
            }//end of read data
            if (this.offsets16 != null) {
                this.offsets16[this.count] = (char) offset;
            } 
            else {
                this.offsets32[this.count] = offset;
            }
        } 
        catch (Exception e) {
            return;
        }
    }//End of constructor

    public String getString(int index) {
        int length = this.getLength(index);
        StringBuffer target;
        if (length <= 128) {
            if (sharedBuffer == null) {
                sharedBuffer = new StringBuffer();
            }
            target = sharedBuffer;
        } else {
            target = new StringBuffer(length);
        }// END OF INIT shared Stringbuffer or make another one
        return this.readInto(index, target).toString();
    }

    public StringBuffer readInto(int index, StringBuffer stringBuffer) {
        //clear the buffer before decoding into it
        stringBuffer.setLength(0);
        return this.readInto(index, stringBuffer, 0);
    }

    public StringBuffer readInto(int index, StringBuffer stringBuffer, int position) {
        int offset = this.getOffset(index);
        int length = this.getLength(index);
        try {
            StringTable.decodeUtf8(this.data, offset, length, stringBuffer, position);
        } catch (Exception exception) { }
        return stringBuffer;
    }

    private int getOffset(int index) {
        if (this.offsets16 != null) {
            return this.offsets16[index];
        }
        return this.offsets32[index];
    }

    private int getLength(int index) {
        int length;
        if (this.offsets16 != null) {
            length = this.offsets16[index + 1] - this.offsets16[index];
            if (this.offsets16[0] != '\u0000') {
                length -= 2;
            }
        } else {
            length = this.offsets32[index + 1] - this.offsets32[index];
            if (this.offsets32[0] != 0) {
                length -= 2;
            }
        }
        return length;
    }

    public static void decodeUtf8(byte[] bytes, int offset, int length, StringBuffer buffer, int position) {
        int index;
        for (index = 0; index < length && (bytes[offset + index] & 0xFF) <= 127; buffer.insert(position++, (char)bytes[offset + index]), ++index){

        }
        while (index < length) {
            char ch = '\u0000';
            int b1 = bytes[offset + (index++)] & 0xFF;
            switch (b1 >> 4) {
                case 0: 
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: 
                case 7:
                    ch = (char)b1;
                    break;
                case 12: 
                case 13: {
                    int b2 = bytes[offset + (index++)];
                    ch = (char)((b1 & 0x1F) << 6 | b2 & 0x3F);
                    break;
                }

                case 14: {
                    int b2 = bytes[offset + (index++)];
                    int b3 = bytes[offset + (index++)];
                    ch = (char)((b1 & 0xF) << 12 | (b2 & 0x3F) << 6 | (b3 & 0x3F) << 0);
                    break;
                }
            }
            buffer.insert(position++, ch);
        }
    }//end of decodeUtf8
}//end of string table

/*
 * Reads unsigned values of any bit width, most significant bit first, from a PDF stream one byte
 * at a time; the constructor resets the stream, readBits is then called repeatedly, and finish
 * closes the stream.
 */
package com.qo.android.pdflib.pdf;

final class BitReader {
    private PdfStreamObject stream;//流对象
    /**
     * Holds the last byte read; only its low bitCount bits are still unread.
     */
    private int bitBuffer;// bit 缓冲区 
    private int bitCount; //bit 记数

    /**
     * 流的 PdfStreamObject 
     */
    BitReader(PdfStreamObject stream) {
        //流的指针。 
        this.stream = stream;
        // 读取前先重置流，与 finish() 中的关闭成对调用
        this.stream.reset();
        bitBuffer = 0;
        bitCount = 0;
    }

    /**
     * 完成 
     */
    final void finish() {
        stream.close();
    }

    /**
     * bitCount bits 
     */
    final Long readBits(int bitCount) {
        long result;
        // Example: after byte 0xB4 was read for a 3-bit request (giving 5), five bits remain, so
        // readBits(2) gives (0xB4 >> 3) & 3 = 2.
        if (this.bitCount >= bitCount) {
            //缓冲足够 
            result = (bitBuffer >> (this.bitCount - bitCount)) &
                     ((1 << bitCount) - 1);
            this.bitCount -= bitCount;
        } else {
            result = 0;
            if (this.bitCount > 0) { //抓住剩下的位(if any) 
                result = bitBuffer & ((1 << this.bitCount) - 1);
                bitCount -= this.bitCount;
                this.bitCount = 0;
            }
            while (bitCount > 0) {
                bitBuffer = stream.read();  //从源文件中获取 
                // End of stream returns null and drops any bits already gathered for this request.
                if (bitBuffer == -1) { //流已结束
                    this.bitCount = 0;
                    return null;
                }
                if (bitCount >= 8) {

                    result = (result << 8) | bitBuffer;
                    bitCount -= 8;
                } else {
                    result = (result << bitCount) | (bitBuffer >> (8 - bitCount));
                    this.bitCount = 8 - bitCount;
                    bitCount = 0;
                }
            }
        }
        return new Long(result & 0xFFFFFFFFL);
    }

    /**
     *  reset  
     */
    final void reset() {
        bitBuffer = 0;
        bitCount = 0;
    }
}

package com.qo.android.pdflib.pdf;

final class ObjectStream
{
    // The stream number that was passed in to our constructor
    private int streamNumber;
    // The number of objects in the stream
    private int objectCount;
    // The objects read out of the stream
    private Object[] objects;
    // The object numbers, checked against the requested object in getObject
    private int[] objectNumbers;

    // Objects are only loaded if the reference is a valid object stream
    ObjectStream(XrefTable document, int streamNumber)
    {
        this.streamNumber = streamNumber;
        objectCount = 0;
        objects = null;
        objectNumbers = null;

        Object object = document.getObject(new PDFRef(this.streamNumber, 0));

        if (object instanceof PdfStreamObject)
        {
            // get the object count and ensure it was given to us as an integer
            Object nObj = ((PdfStreamObject) object).getDict().getResolved("/N");
            if (nObj instanceof Integer)
            {
                objectCount = (Integer) nObj;
                if (objectCount > 0)
                {
                    // get the first-offset and ensure it was given as an integer. this is the
                    //  offset of the first object
                    Object firstObj = ((PdfStreamObject) object).getDict().getResolved("/First");
                    if (firstObj instanceof Integer)
                    {
                        int first = (Integer) firstObj;
                        if (first >= 0)
                        {
                            int i;
                            // room for the object numbers so a request can be checked against the
                            //  object that is stored at that index; it grows as entries are read
                            int[] numbers = new int[Math.min(objectCount, 64)];
                            ((PdfStreamObject) object).reset();

                            // store the offsets for all the objects. This lets us figure out the size of
                            //  each object.
                            int[] offsets = new int[numbers.length];

                            // make a filter stream for reading the header at the beginning of the stream
                            PdfStreamObject headerStream = new PdfFilterStream((PdfStreamObject) object, null, null, true, first);

                            PdfObjectParser parser = new PdfObjectParser(document, new PDFTokenizer(document, headerStream), false);

                            for (i = 0; i < objectCount; i++)
                            {

                                Object objectNumberObject = parser.readObject();
                                Object offsetObject = parser.readObject();

                                if (objectNumberObject instanceof Integer && offsetObject instanceof Integer)
                                {
                                    if (i == numbers.length)
                                    {
                                        numbers = grow(numbers, objectCount);
                                        offsets = grow(offsets, objectCount);
                                    }
                                    // figure out a list of the object numbers we contain, and the offset of each
                                    //  one of them
                                    numbers[i] = ((Integer) objectNumberObject);
                                    offsets[i] = ((Integer) offsetObject);

                                    // if there was a number in a bad range, or the offsets are out of order,
                                    //  then this is a bad stream.
                                    if (numbers[i] < 0 || offsets[i] < 0 || (i > 0 && offsets[i] < offsets[i - 1]))
                                    {
                                        parser.close();
                                        ((PdfStreamObject) object).close();
                                        // finding one bad object means the entire stream is bad
                                        return;
                                    }
                                }
                                else
                                {
                                    parser.close();
                                    ((PdfStreamObject) object).close();
                                    // finding one bad object means the entire stream is bad
                                    return;
                                }
                            }

                            // consume the rest of the header
                            while (headerStream.readByte() != -1)
                                ;
                            parser.close();

                            objectNumbers = numbers;
                            // create room in our archive for the objects
                            objects = new Object[objectCount];

                            // skip forward to the offset of the first object
                            int skip = 0;
                            while (skip < offsets[0])
                            {
                                ((PdfStreamObject) object).readByte();
                                skip++;
                            }

                            // now we have a list of all the objects, and we know where they are in the stream
                            //  so let's make a filter stream for each one of them and read the objects out of
                            //  all the substreams!
                            for (i = 0; i < objectCount; i++)
                            {
                                // the last object runs to the end of the stream, the others end at the
                                //  offset of the next object
                                PdfStreamObject subStream;
                                if (i == objectCount - 1)
                                {
                                    subStream = new PdfFilterStream((PdfStreamObject) object, null, null, false, 0);
                                }
                                else
                                {
                                    subStream = new PdfFilterStream((PdfStreamObject) object, null, null, true, offsets[i + 1]
                                            - offsets[i]);
                                }
                                PdfObjectParser objectParser = new PdfObjectParser(document, new PDFTokenizer(document, subStream), false);
                                objects[i] = objectParser.readObject();

                                // just to be safe, we must always use up the entire stream to find the next object
                                while (subStream.readByte() != -1)
                                    ;

                                objectParser.close();
                            }
                            ((PdfStreamObject) object).close();
                        }
                    }
                }
            }
        }
    }

    private static int[] grow(int[] a, int limit)
    {
        int[] b = new int[(int) Math.min((long) limit, Math.max(1L, (long) a.length * 2))];
        System.arraycopy(a, 0, b, 0, a.length);
        return b;
    }

    final Object getObject(int index, int objectNumber)
    {
        if (index < 0 || index >= objectCount || objectNumbers == null || objectNumber != objectNumbers[index])
            return null;
        return objects[index];
    }
}

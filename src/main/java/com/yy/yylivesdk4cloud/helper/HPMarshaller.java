package com.yy.yylivesdk4cloud.helper;

/**
 * A command packed into a pooled buffer: subclasses push their fields in marshall().
 */
public class HPMarshaller extends Marshallable {

    public HPMarshaller() {
        super(false);
    }

    public byte[] HPmarshall(MshBuffer pack) {
        setBuffer(pack.buffer());
        return marshall();
    }
}

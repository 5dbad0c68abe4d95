// Stand-in for the maker's ssy.dmp.cruiser HBase object mapper: cell encodings.
package ssy.dmp.cruiser.enumeration;

public enum Encode {
    /** The cell holds the value as UTF-8 text, e.g. the bytes of "123" for a long field. */
    String,
    /** The cell holds the raw bytes of the field's type (Bytes.toBytes(long) for a long, UTF-8 for a String, as is for byte[]). */
    None
}

// Stand-in for the maker's ssy.dmp.cruiser HBase object mapper: a cell value could not be converted to its field's type.
package ssy.dmp.cruiser.encode;

public class DecodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}

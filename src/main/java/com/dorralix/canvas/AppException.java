/*
 * Unchecked exception for errors in this package, with or without a message.
 */
package com.dorralix.canvas;

// application-specific runtime exception.
class AppException extends RuntimeException {
    public AppException() {
        super();
    }

    public AppException( String msg ) {
        super( msg );
    }
}

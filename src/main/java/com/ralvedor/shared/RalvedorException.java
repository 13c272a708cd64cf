/*
 * Unchecked exception built only from a cause; the cause's toString becomes its message.
 */
package com.ralvedor.shared;

public class RalvedorException extends RuntimeException {
    public RalvedorException(Throwable cause) {
        super(cause);
    }
}

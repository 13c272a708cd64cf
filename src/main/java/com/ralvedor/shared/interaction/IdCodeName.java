/*
 * Holds no state: no fields, no methods, no explicit constructors.
 */
package com.ralvedor.shared.interaction;

public class IdCodeName {
}

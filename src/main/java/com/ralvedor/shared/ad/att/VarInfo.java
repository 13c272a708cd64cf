/*
 * Empty but Serializable, so it can travel inside Java-serialized debug messages.
 */
package com.ralvedor.shared.ad.att;

import java.io.Serializable;

public class VarInfo implements Serializable {
}

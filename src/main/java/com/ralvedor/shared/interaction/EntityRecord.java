/*
 * Empty but Serializable; the debug tests send lists of it both ways.
 */
package com.ralvedor.shared.interaction;

import java.io.Serializable;

public class EntityRecord implements Serializable {
}

/*
 * Empty class: no fields, methods or explicit constructors.
 */
package com.ralvedor.shared.ad.act;

public class ActFolderTree {
}

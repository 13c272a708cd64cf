/*
 * No fields or methods; an instance carries only its type.
 */
package com.ralvedor.shared.ad.nav;

public class NavedToViewInfo {
}

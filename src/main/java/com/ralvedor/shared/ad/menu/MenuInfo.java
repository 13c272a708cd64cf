/*
 * Declares nothing; every instance is equally empty.
 */
package com.ralvedor.shared.ad.menu;

public class MenuInfo {
}

/*
 * An empty class: no fields, no methods, no explicit constructor.
 */
package com.ralvedor.shared.ad.view;

public class ViewInfo {
}

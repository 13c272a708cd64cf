/*
 * Declares no members; its instances carry no data.
 */
package com.ralvedor.shared.ad.cv;

public class CvInfo {
}

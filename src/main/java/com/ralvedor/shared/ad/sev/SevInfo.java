/*
 * Empty but Serializable, so it can ride inside an InputMessage.
 */
package com.ralvedor.shared.ad.sev;

import java.io.Serializable;

public class SevInfo implements Serializable {
}

/*
 * No members of its own; an instance carries only its type.
 */
package com.ralvedor.rpc.param.dict;

public class GetSevRefedCacheParam {
}

/*
 * Declares no fields or methods, so every instance carries no state.
 */
package com.ralvedor.rpc.param.data;

public class DeleteBySevParam {
}

/*
 * Application event that carries one received InputMessage from the receiver to the listener, with
 * the receiver as its source.
 */
package com.ralvedor.ext.jar.helper.debug.event;

import com.ralvedor.shared.ad.ext.jar.debug.InputMessage;

import org.springframework.context.ApplicationEvent;

/**
 * 自定义事件
 *
 */
public class InputMessageEvent extends ApplicationEvent {

	public InputMessage inputMessage;

	public InputMessageEvent(Object source, InputMessage inputMessage) {
		super(source);
		this.inputMessage = inputMessage;
	}

}

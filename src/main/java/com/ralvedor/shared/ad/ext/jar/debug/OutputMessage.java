package com.ralvedor.shared.ad.ext.jar.debug;

import com.ralvedor.shared.interaction.EntityRecord;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to the debugger: the extension's outcome, with the input message it answers.
 */
public class OutputMessage implements Serializable {
    public InputMessage inputMessage;
    public boolean succ;
    public Object returnValue;
    public long endMillis;
    public List<EntityRecord> entityRecordList;
    public String errMsg;

    /**
     * Holds the whole input message, so each answer carries its request back to the debugger.
     */
    public OutputMessage(InputMessage inputMessage) {
        this.inputMessage = inputMessage;
    }
}

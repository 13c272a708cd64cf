/*
 * A serializable bag of public fields that the tests and the debugger fill before sending; every
 * field is either a JDK type or one of the platform's own Serializable classes, because the whole
 * object travels Java-serialized.
 */
package com.ralvedor.shared.ad.ext.jar.debug;

import com.ralvedor.shared.ad.att.VarInfo;
import com.ralvedor.shared.ad.login.LoginInfo;
import com.ralvedor.shared.ad.sev.SevInfo;
import com.ralvedor.shared.interaction.DrivenInfo;
import com.ralvedor.shared.interaction.EntityRecord;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The platform debugger's request to run one extension method (extDef: class#method) in this app.
 */
public class InputMessage implements Serializable {
    /**
     * The tests expect no answer when this names a debugger other than the app's own.
     */
    public String debuggerName;
    /**
     * Class name and method name joined by #, for example
     * com.ralvedor.ext.jar.helper.TestExt#fail.
     */
    public String extDef;
    public LoginInfo loginInfo;
    public SevInfo sevInfo;
    public List<EntityRecord> entityRecordList;
    public String signal;
    public Map<String, VarInfo> varInfoMap;
    public String toParseRoleId;
    public String procId;
    public String procInstId;
    public Map<String, List<DrivenInfo>> drivenInfosMap;
    public SevInfo drivingSevInfo;
    public List<Map<String, Object>> editingValuesList;
    public Map<String, Object> extApiParamMap;
}

package com.ralvedor.ext.jar.helper;

import java.util.HashMap;

/**
 * Extensions that the debug-run tests name in their messages.
 */
public class TestExt {

    public void session() {
        ExtJarHelper.returnValue.set(new HashMap<>(ExtJarHelper.jdbcTemplate.get().queryForMap(
                "SELECT @Q$LOGIN_ID AS LOGIN_ID, @Q$USER_ID AS USER_ID, @Q$USER_CODE AS USER_CODE, @Q$USER_NAME AS USER_NAME")));
    }

    public void insert() {
        ExtJarHelper.returnValue.set(ExtJarHelper.insertData("AD_ENT"));
    }

    public void fail() {
        throw new IllegalStateException("boom");
    }
}

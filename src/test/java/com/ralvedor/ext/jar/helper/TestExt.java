package com.ralvedor.ext.jar.helper;

import java.util.HashMap;

import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Extensions that the debug-run tests name in their messages.
 */
public class TestExt {

    public void session() {
        // queryForMap throws unless the query gives exactly one row; a SELECT of session variables
        // with no FROM always gives one.
        ExtJarHelper.returnValue.set(new HashMap<>(ExtJarHelper.jdbcTemplate.get().queryForMap(
                "SELECT @Q$LOGIN_ID AS LOGIN_ID, @Q$USER_ID AS USER_ID, @Q$USER_CODE AS USER_CODE, @Q$USER_NAME AS USER_NAME")));
    }

    /** Reads the session variables while a query of its own still holds its connection. */
    public void sessionInNestedQuery() {
        // SELECT 1 gives one row, so session() runs once, inside the callback.
        ExtJarHelper.jdbcTemplate.get().query("SELECT 1", (RowCallbackHandler) rs -> session());
    }

    public void insert() {
        ExtJarHelper.returnValue.set(ExtJarHelper.insertData("AD_ENT"));
    }

    public void fail() {
        throw new IllegalStateException("boom");
    }
}

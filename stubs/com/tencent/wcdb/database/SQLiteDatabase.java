/*
 * Stand-in for the WCDB database type (outside SDK, native): the app names it only as the type of
 * a database whose lock state it could inspect; no WCDB database is opened here.
 */
package com.tencent.wcdb.database;

public class SQLiteDatabase {
}

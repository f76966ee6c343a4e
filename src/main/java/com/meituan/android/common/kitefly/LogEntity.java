/*
 * Plain holder with package-private fields and no methods, so callers fill and read the fields
 * directly.
 */
package com.meituan.android.common.kitefly;

/**
 * A cached log row: its id, its type (the log's tag), its upload category and the log as the JSON
 * object that LogConvertor puts into a request.
 */
class LogEntity {
    long _id;
    String _type;
    String _category;
    String _content;
}

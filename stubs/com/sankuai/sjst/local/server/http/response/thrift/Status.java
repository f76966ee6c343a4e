// Stand-in for the store server's thrift response status (code and message), which no registry
// serves; only the two fields the app reads.
package com.sankuai.sjst.local.server.http.response.thrift;

public class Status {

    private int code;
    private String message;

    public Status() {
    }

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Checked IOException subtype that carries only a message, with no extra state.
 */
package com.meituan.sankuai.erpboss.network.errorhanding;

import java.io.IOException;

public class TokenInvalidException extends IOException {

    public TokenInvalidException(String message) {
        super(message);
    }

}

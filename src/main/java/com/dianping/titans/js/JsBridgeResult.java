package com.dianping.titans.js;

import com.dianping.titansmodel.TTResult;

/**
 * The plain result the host's generic handle() call answers with.
 */
public class JsBridgeResult extends TTResult {
}

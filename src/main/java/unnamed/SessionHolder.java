/*
 * Global mutable session state; HeaderInterceptor reads the access token from user.
 */
package unnamed;

import com.components.erp.lib.bean.ProtocolInfo;
import com.meituan.epassport.modules.login.model.User;

public final class SessionHolder {

    public static User user;
    public static ProtocolInfo protocol;

}

// Stand-in for the hot-patch SDK's dispatch. A patched class holds a ChangeQuickRedirect, null
// while no patch is loaded; its methods ask isSupport first and, when the patch supports them,
// run the patch's version through accessDispatch instead of their own body.
package com.meituan.robust;

public class PatchProxy {

    public static boolean isSupport(Object[] params, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                    String methodId, long methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(methodId, params);
    }

    public static Object accessDispatch(Object[] params, Object current, ChangeQuickRedirect redirect,
                                        boolean isStatic, String methodId, Class[] paramTypes, Class returnType) {
        return redirect == null ? null : redirect.accessDispatch(methodId, params);
    }
}

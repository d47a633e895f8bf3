// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: asked before each call on
// a bound TakePhoto whether the call may run now (GRANTED or NOT_NEED) or waits for a permission
// (WAIT).
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}

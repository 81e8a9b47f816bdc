// Stand-in for TakePhoto 4.1 (permission.InvokeListener): asked before each TakePhoto call whether its
// permissions are there (GRANTED / NOT_NEED: the call runs; WAIT: it is held until the answer).
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}

// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: the progress of a transfer. The
// callers only name the type; this stand-in reports no progress.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
}

// Stand-in for the parts of the Emarsys SDK core that the code calls, which is not served: local
// helpers only (checks, timestamps, request models); it sends nothing.
package com.emarsys.core.request.model;

public enum RequestMethod {
    GET, POST, PUT, DELETE
}

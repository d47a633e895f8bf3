// Stand-in for the copy of json-smart that the Cardinal SDK carries (packaged here as
// com.solretix.dependencies.internal.minidev), which is not served under this name.
package com.solretix.dependencies.internal.minidev.json;

/** What the parser's containers are typed as. */
public interface JSONAwareEx {
}

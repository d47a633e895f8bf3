/*
 * Runs a greenDAO delete query and logs any failure to EventTracker instead of throwing.
 */
package app.db.util;

import app.util.EventTracker;

import org.greenrobot.greendao.query.DeleteQuery;

public class QueryDeleter {

  public static void executeDelete(DeleteQuery deleteQuery){
    try {
      deleteQuery.executeDeleteWithoutDetachingEntities();
    } catch (Throwable e) {
      // Catching Throwable means the caller never sees an error; the failure is logged under the
      // "delete" label.
      EventTracker.logDbError("delete", e.getMessage());
    }
  }
}

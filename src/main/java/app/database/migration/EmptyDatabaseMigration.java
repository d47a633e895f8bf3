/*
 * A migration whose migrate call leaves the database unchanged.
 */
package app.database.migration;

import org.greenrobot.greendao.database.Database;

public class EmptyDatabaseMigration implements DatabaseMigration {
    @Override
    public void migrate(Database database) {

    }
}

/*
 * Pairs a SQLiteLoader with a table name in two public, mutable fields.
 */
package red.yelo.data;

public class SQLiteLoaderObserver {
    public SQLiteLoader loader;
    public String table;

    public SQLiteLoaderObserver(SQLiteLoader loader, String table) {
        this.loader = loader;
        this.table = table;
    }
}

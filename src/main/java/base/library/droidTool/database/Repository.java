/*
 * Maps model objects to SQLite rows by reflecting over their public fields, and runs reads, writes
 * and counts against the table named after T's class. Every operation opens the database through
 * Db.open, so all repositories of one application share a helper. Writes go through values(),
 * which builds ContentValues from columns() and skips a zero key. Reads go through
 * getWithPreClause, which matches result columns to fields by name, ignoring case, and converts
 * each value by the field's type. Field names must be excluded before create or any write for them
 * to be left out.
 */
package base.library.droidTool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/*
    One table per model class: the table is the class's simple name and each public field of a
    plain type (numbers, boolean, String, byte[]) is a column of the same name. List fields are
    child rows, kept in the table of their element class.
    Queries return rows of the class passed in, which need not be T: each column fills the public
    field of the same name.
* */
public class Repository<T> {
    Context context;
    public T object;
    public String mTableName;
    /**
     * Matched exactly against field names by columns(), for this repository's rows and also for
     * the child rows that bulkAdd writes through it.
     */
    ArrayList<String> excludeFields = new ArrayList<>();

    /*Only keeps the context: the database is opened on first use*/
    public Repository(Context context, T object) {
        this.context = context;
        this.object = object;
        // Only the simple name is used, so two model classes with the same simple name in
        // different packages share one table.
        this.mTableName = object.getClass().getSimpleName();
    }

    SQLiteDatabase db() {
        return Db.open(context);
    }

    /*A field left out of the table and of every write*/
    public void addExcludeFields(String fieldName) {
        excludeFields.add(fieldName);
    }

    /*Creates the table on the given database; an empty key makes a table without primary key*/
    public void create(SQLiteDatabase db, String primaryKey, boolean autoIncrement) {
        // Example: primaryKey "Id" with autoIncrement on an int field Id gives the column "Id
        // INTEGER PRIMARY KEY AUTOINCREMENT".
        String key = " PRIMARY KEY" + (autoIncrement ? " AUTOINCREMENT" : "");
        String columns = "";
        boolean keyFound = false;
        for (Field field : columns(object.getClass())) {
            // Only fields with a known SQL type become columns, in the order getFields returns
            // them; list and other object fields are left out.
            columns += (columns.isEmpty() ? "" : ", ") + field.getName() + " " + sqlType(field.getType());
            if (field.getName().equals(primaryKey)) {
                columns += key;
                keyFound = true;
            }
        }
        // A key that is not a field of the model still gets its column
        if (!TextUtils.isEmpty(primaryKey) && !keyFound)
            columns = primaryKey + " INTEGER" + key + ", " + columns;
        // For String Name, int Age and key "Id" that is not a field, this gives (Id INTEGER
        // PRIMARY KEY, Name TEXT, Age INTEGER). An existing table is left as it is, even if the
        // model has gained fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + mTableName + " (" + columns + ")");
    }

    /*Returns an error message, or "" on success*/
    public String add(T item) {
        try {
            // The key name is read from the live table on each call, so a zero integer key is
            // omitted; insertOrThrow turns a constraint failure into an exception that is caught
            // below.
            db().insertOrThrow(mTableName, null, values(item, getPrimaryKey()));
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    /*Adds every item in one transaction; returns the last error message, or "" on success*/
    public String add(ArrayList<T> items) {
        String msg = "";
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T item : items) {
                // Each failure is caught inside add(item), so the transaction is still marked
                // successful and the other items commit; only the last failure's message is kept.
                String error = add(item);
                if (!error.isEmpty()) msg = error;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return msg;
    }

    /*Stores downloaded rows: a row whose key is already there is replaced. A non-null list field
    replaces the row's children in the table of its element class (Question.Options, Meeting.MeetingDetails).
    Throws on failure, and then nothing is written.*/
    public void bulkAdd(ArrayList<T> items) {
        SQLiteDatabase db = db();
        // The parent's key name also serves as the column that links child rows to their parent.
        String key = getPrimaryKey();
        db.beginTransaction();
        try {
            for (T item : items) {
                // CONFLICT_REPLACE deletes the row that clashes on the key or another unique
                // constraint, then inserts the new one.
                db.insertWithOnConflict(mTableName, null, values(item, key), SQLiteDatabase.CONFLICT_REPLACE);
                Field parentKey = field(item.getClass(), key);
                for (Field field : item.getClass().getFields()) {
                    Object children = field.get(item);
                    // Null lists and List fields without a type argument are passed over, so a
                    // null list keeps the stored children; an empty list deletes them and inserts
                    // none.
                    if (!(children instanceof List) || !(field.getGenericType() instanceof ParameterizedType)) continue;
                    // The element class names the child table, and that table's own key is looked
                    // up so that a zero child id is left for SQLite to assign.
                    Class<?> childClass = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    String childTable = childClass.getSimpleName();
                    String childKey = primaryKey(db, childTable);
                    // The children of this row that are stored already are dropped first
                    if (parentKey != null && field(childClass, key) != null)
                        db.delete(childTable, key + " = ?", new String[]{String.valueOf(parentKey.get(item))});
                    // Example: a Question with key QuestionId 7 and three Options first deletes
                    // the Option rows with QuestionId = 7, then inserts the three. If the child
                    // class has no QuestionId field, the delete is skipped and rows are only added
                    // or replaced by their own key.
                    for (Object child : (List<?>) children)
                        db.insertWithOnConflict(childTable, null, values(child, childKey), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            // setTransactionSuccessful has not been reached here, so endTransaction rolls back
            // every row of this call before the rethrow.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    /*where holds ? placeholders for args*/
    public void update(T item, String where, String[] args) {
        // The key column is written as well unless its value is zero.
        db().update(mTableName, values(item, getPrimaryKey()), where, args);
    }

    public void remove(String where, String[] args) {
        db().delete(mTableName, where, args);
    }

    /*where has no WHERE keyword; an empty one empties the table*/
    public void removeAll(String where) {
        // A null where makes SQLite delete every row; the where text is passed without arguments,
        // so values in it must be quoted.
        db().delete(mTableName, TextUtils.isEmpty(where) ? null : where, null);
    }

    public void executeSql(String sql) {
        db().execSQL(sql);
    }

    /*Empties every table of the database*/
    public void deleteAllTables() {
        SQLiteDatabase db = db();
        ArrayList<String> tables = new ArrayList<>();
        // Leaving sqlite_sequence untouched means AUTOINCREMENT keys continue after their old
        // highest value once the tables are emptied.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (cursor.moveToNext()) tables.add(cursor.getString(0));
        }
        // Rows are deleted but the tables stay, so create need not run again afterwards.
        for (String table : tables) db.delete(table, null, null);
    }

    /*where has no WHERE keyword; post is "order by ... limit ..." or ""*/
    public <E> E[] get(String where, String post, Class<E[]> arrayClass) {
        // Example: where "StudentId = '12'" with post "ORDER BY Name" runs SELECT * FROM <table>
        // WHERE StudentId = '12' ORDER BY Name.
        return getAll(TextUtils.isEmpty(where) ? "" : " WHERE " + where, post, arrayClass);
    }

    /*where includes the WHERE keyword, or is ""*/
    public <E> E[] getAll(String where, Class<E[]> arrayClass) {
        return getAll(where, "", arrayClass);
    }

    public <E> E[] getAll(String where, String post, Class<E[]> arrayClass) {
        return getAllWithPreClause("*", where, post, arrayClass);
    }

    /*SELECT columns FROM <table> tail post: tail carries joins, WHERE, GROUP BY...*/
    public <E> E[] getAllWithPreClause(String columns, String tail, String post, Class<E[]> arrayClass) {
        // The array class only supplies the element type; the unchecked casts hold because every
        // row was created as that component type.
        ArrayList<E> rows = getWithPreClause(columns, tail, post, (Class<E>) arrayClass.getComponentType());
        return rows.toArray((E[]) Array.newInstance(arrayClass.getComponentType(), rows.size()));
    }

    /*Rows of the model's own class; the clauses are columns, tail and post, each optional*/
    public Object[] getAllWithPreClause(T model, String... clauses) {
        // Missing clauses default to all columns with no tail or post; for example (model, "Name")
        // fills only Name and leaves every other field at its default.
        String columns = clauses.length > 0 ? clauses[0] : "*";
        String tail = clauses.length > 1 ? clauses[1] : "";
        String post = clauses.length > 2 ? clauses[2] : "";
        return getWithPreClause(columns, tail, post, model.getClass()).toArray();
    }

    /*As getAllWithPreClause, but as a list of the element class. A failed query gives an empty list.*/
    public <E> ArrayList<E> getWithPreClause(String columns, String tail, String post, Class<E> elementClass) {
        ArrayList<E> rows = new ArrayList<>();
        // The parts are joined with spaces into one raw SQL string with no bound arguments, so
        // literal values must already be quoted.
        try (Cursor cursor = db().rawQuery("SELECT " + columns + " FROM " + mTableName + " " + tail + " " + post, null)) {
            // Columns are matched to fields once per query; a column with no like-named public
            // field maps to null and is skipped on every row.
            Field[] fields = new Field[cursor.getColumnCount()];
            for (int i = 0; i < fields.length; i++)
                fields[i] = field(elementClass, cursor.getColumnName(i));
            while (cursor.moveToNext()) {
                // newInstance needs an accessible no-argument constructor; if it fails, the
                // exception is caught below and the rows read before it are returned.
                E row = elementClass.newInstance();
                for (int i = 0; i < fields.length; i++)
                    if (fields[i] != null && !cursor.isNull(i)) setField(row, fields[i], cursor, i);
                rows.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /*The column fieldName of the first row of a full SELECT, or "" when there is none; type is "string", "int" or "integer"*/
    public String getFiledValue(String fieldName, String type, String sql) {
        String value = "";
        try (Cursor cursor = db().rawQuery(sql, null)) {
            if (cursor.moveToFirst()) {
                // A column name that is not in the result gives index -1, which falls back to the
                // first column.
                int i = Math.max(cursor.getColumnIndex(fieldName), 0);
                // Any type beginning "int" reads the value as a long, so "int" and "integer" both
                // give digits such as "42"; every other type reads text and leaves "" for NULL.
                if (type.startsWith("int")) value = String.valueOf(cursor.getLong(i));
                else if (!cursor.isNull(i)) value = cursor.getString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /*SELECT countExpression FROM <table> where; where includes the WHERE keyword*/
    public int getRecordCount(String countExpression, String where) {
        // Example: ("count(*)", "WHERE Status = 0") counts matching rows, and ("sum(Score)", "")
        // gives the sum read as an int.
        return count("SELECT " + countExpression + " FROM " + mTableName + " " + where, null);
    }

    /*Rows not yet sent to the server (Status other than 1)*/
    public int getNotSyncDataCount() {
        return count("SELECT count(*) FROM " + mTableName + " WHERE Status != 1", null);
    }

    public int getAllDataCount() {
        return count("SELECT count(*) FROM " + mTableName, null);
    }

    public int getCountAgainstField(String column, String value) {
        // The value is bound as an argument and needs no quotes; the column name goes into the SQL
        // as given.
        return count("SELECT count(*) FROM " + mTableName + " WHERE " + column + " = ?", new String[]{value});
    }

    /*The key column of the table, or "" when it has none*/
    public String getPrimaryKey() {
        // Read from the live schema on each call, so it reflects the key that create actually
        // made.
        return primaryKey(db(), mTableName);
    }

    /*The first column of the first row; 0 when there is none or the query fails*/
    private int count(String sql, String[] args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            // Only the first column of the first row is read; an empty result gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static String primaryKey(SQLiteDatabase db, String table) {
        String key = "";
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            // Every column of the table is scanned: with a composite key the last key column wins,
            // and an unknown table gives no rows, hence "".
            while (cursor.moveToNext())
                if (cursor.getInt(cursor.getColumnIndex("pk")) > 0) key = cursor.getString(cursor.getColumnIndex("name"));
        }
        return key;
    }

    /*The fields stored as columns*/
    private List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getFields())
            if (!Modifier.isStatic(field.getModifiers()) && sqlType(field.getType()) != null && !excludeFields.contains(field.getName()))
                fields.add(field);
        return fields;
    }

    /*The column values of an item; a zero integer key is left out, so SQLite gives the row the next id*/
    private ContentValues values(Object item, String key) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(item.getClass())) {
                String name = field.getName();
                Object value = field.get(item);
                // Example: with key "Id", Id = 0 is omitted and SQLite gives the row the next
                // rowid, while Id = 5 is stored as 5.
                if (name.equals(key) && value instanceof Number && ((Number) value).longValue() == 0) continue;
                if (value == null) values.putNull(name);
                else if (value instanceof byte[]) values.put(name, (byte[]) value);
                else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Double || value instanceof Float) values.put(name, ((Number) value).doubleValue());
                else if (value instanceof Number) values.put(name, ((Number) value).longValue());
                else values.put(name, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Decides both the column type in create and which fields are stored; null means the field is
     * not a column, as for byte and char fields.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == byte[].class) return "BLOB";
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) return "REAL";
        if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class) return "INTEGER";
        return null;
    }

    /*The public field named like the column, in any letter case*/
    private static Field field(Class<?> cls, String name) {
        // When two fields differ only in letter case, the first one in getFields order wins.
        for (Field field : cls.getFields())
            if (field.getName().equalsIgnoreCase(name)) return field;
        return null;
    }

    private static void setField(Object row, Field field, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> type = field.getType();
        // The getter follows the field's declared type, not the column's stored type; a field of
        // any type not listed here is left unset.
        if (type == int.class || type == Integer.class) field.set(row, cursor.getInt(i));
        else if (type == long.class || type == Long.class) field.set(row, cursor.getLong(i));
        else if (type == double.class || type == Double.class) field.set(row, cursor.getDouble(i));
        else if (type == float.class || type == Float.class) field.set(row, cursor.getFloat(i));
        else if (type == short.class || type == Short.class) field.set(row, cursor.getShort(i));
        else if (type == boolean.class || type == Boolean.class) field.set(row, cursor.getInt(i) != 0);
        else if (type == byte[].class) field.set(row, cursor.getBlob(i));
        else if (type == String.class) field.set(row, cursor.getString(i));
    }
}

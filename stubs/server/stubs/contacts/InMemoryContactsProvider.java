package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the contacts provider of the host OS, which Robolectric doesn't have: an in-memory
 * {@link ContactsContract} provider for the tests to register (Robolectric.setupContentProvider). It keeps raw
 * contacts, data rows, groups, settings and the sync state table, with the rules that sync adapters rely on: writes
 * that aren't made as sync adapter (caller_is_syncadapter) mark the raw contact dirty, such deletes only mark it
 * deleted; a group membership inserted with a group source id gets that group, which is created if needed. Selections
 * are a small subset of SQL: comparisons, IS [NOT] NULL, LIKE, AND, OR and parentheses, with '?' arguments.
 */
public final class InMemoryContactsProvider extends ContentProvider
{
    private static final String RAW_CONTACTS = "raw_contacts";
    private static final String DATA = "data";
    private static final String GROUPS = "groups";
    private static final String SETTINGS = "settings";
    private static final String SYNC_STATE = "syncstate";

    private static final Map<String, List<String>> COLUMNS = new LinkedHashMap<>();

    static
    {
        COLUMNS.put(RAW_CONTACTS, Arrays.asList("_id", "account_name", "account_type", "sourceid", "sync1", "sync2", "sync3", "sync4", "dirty",
                "deleted", "version"));
        List<String> data = new ArrayList<>(Arrays.asList("_id", "raw_contact_id", "mimetype", "is_primary", "data_sync1", "data_sync2",
                "data_sync3", "data_sync4"));
        for (int i = 1; i <= 15; i++)
        {
            data.add("data" + i);
        }
        COLUMNS.put(DATA, data);
        COLUMNS.put(GROUPS, Arrays.asList("_id", "account_name", "account_type", "sourceid", "title", "dirty", "deleted", "group_visible"));
        COLUMNS.put(SETTINGS, Arrays.asList("_id", "account_name", "account_type", "ungrouped_visible", "should_sync"));
        COLUMNS.put(SYNC_STATE, Arrays.asList("_id", "account_name", "account_type", "data"));
    }

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private long nextId = 1;


    @Override
    public boolean onCreate()
    {
        for (String table : COLUMNS.keySet())
        {
            tables.put(table, new ArrayList<Map<String, Object>>());
        }
        return true;
    }


    /**
     * This stub always answers null for every URI, unlike the Android contacts provider, which
     * gives the MIME type of the table or row, such as the raw contact directory or item type.
     */
    @Override
    public String getType(Uri uri)
    {
        return null;
    }


    /**
     * The sortOrder argument is ignored in this stub, so rows always come back in insertion order,
     * unlike the Android contacts provider, which orders the result by it.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String table = table(uri);
        String[] columns = projection == null ? COLUMNS.get(table).toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : select(uri, selection, selectionArgs))
        {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++)
            {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }


    @Override
    public synchronized Uri insert(Uri uri, ContentValues values)
    {
        String table = table(uri);
        boolean syncAdapter = isSyncAdapter(uri);
        Map<String, Object> row = new LinkedHashMap<>();
        for (String column : COLUMNS.get(table))
        {
            row.put(column, null);
        }
        for (String key : values.keySet())
        {
            row.put(key, value(values.get(key)));
        }
        if (SYNC_STATE.equals(table) || SETTINGS.equals(table))
        {
            // one row per account
            for (Iterator<Map<String, Object>> rows = tables.get(table).iterator(); rows.hasNext(); )
            {
                Map<String, Object> existing = rows.next();
                if (equal(existing.get("account_name"), row.get("account_name")) && equal(existing.get("account_type"), row.get("account_type")))
                {
                    rows.remove();
                }
            }
        }
        else if (RAW_CONTACTS.equals(table) || GROUPS.equals(table))
        {
            putDefault(row, "account_name", uri.getQueryParameter("account_name"));
            putDefault(row, "account_type", uri.getQueryParameter("account_type"));
            putDefault(row, "deleted", 0L);
            putDefault(row, "version", 1L);
            if (!syncAdapter)
            {
                row.put("dirty", 1L);
            }
            putDefault(row, "dirty", 0L);
        }
        else if (DATA.equals(table))
        {
            Map<String, Object> rawContact = byId(RAW_CONTACTS, row.get("raw_contact_id"));
            if (rawContact == null)
            {
                throw new IllegalArgumentException("No raw contact " + row.get("raw_contact_id"));
            }
            Object groupSourceId = row.remove("group_sourceid");
            if (groupSourceId != null)
            {
                row.put("data1", group(rawContact, groupSourceId));
            }
            touch(rawContact, syncAdapter);
        }
        long id = nextId++;
        row.put("_id", id);
        tables.get(table).add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }


    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        String table = table(uri);
        boolean syncAdapter = isSyncAdapter(uri);
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : rows)
        {
            for (String key : values.keySet())
            {
                row.put(key, value(values.get(key)));
            }
            if (RAW_CONTACTS.equals(table) || GROUPS.equals(table))
            {
                row.put("version", (Long) row.get("version") + 1);
                if (!syncAdapter)
                {
                    row.put("dirty", 1L);
                }
            }
            else if (DATA.equals(table))
            {
                touch(byId(RAW_CONTACTS, row.get("raw_contact_id")), syncAdapter);
            }
        }
        return rows.size();
    }


    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs)
    {
        String table = table(uri);
        boolean syncAdapter = isSyncAdapter(uri);
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : rows)
        {
            if ((RAW_CONTACTS.equals(table) || GROUPS.equals(table)) && !syncAdapter)
            {
                row.put("deleted", 1L);
                row.put("dirty", 1L);
                continue;
            }
            tables.get(table).remove(row);
            if (RAW_CONTACTS.equals(table))
            {
                removeWhere(DATA, "raw_contact_id", row.get("_id"));
            }
            else if (GROUPS.equals(table))
            {
                removeWhere(DATA, "data1", row.get("_id"));
            }
            else if (DATA.equals(table))
            {
                touch(byId(RAW_CONTACTS, row.get("raw_contact_id")), syncAdapter);
            }
        }
        return rows.size();
    }


    private static String table(Uri uri)
    {
        String table = uri.getPathSegments().get(0);
        if (!COLUMNS.containsKey(table))
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }


    private static boolean isSyncAdapter(Uri uri)
    {
        return Boolean.parseBoolean(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
    }


    private List<Map<String, Object>> select(Uri uri, String selection, String[] selectionArgs)
    {
        List<Map<String, Object>> result = new ArrayList<>();
        Long id = uri.getPathSegments().size() > 1 ? Long.valueOf(uri.getPathSegments().get(1)) : null;
        for (Map<String, Object> row : tables.get(table(uri)))
        {
            if ((id == null || id.equals(row.get("_id"))) && (selection == null || new Where(selection, selectionArgs).matches(row)))
            {
                result.add(row);
            }
        }
        return result;
    }


    private Map<String, Object> byId(String table, Object id)
    {
        for (Map<String, Object> row : tables.get(table))
        {
            if (equal(row.get("_id"), id))
            {
                return row;
            }
        }
        return null;
    }


    private void removeWhere(String table, String column, Object value)
    {
        for (Iterator<Map<String, Object>> rows = tables.get(table).iterator(); rows.hasNext(); )
        {
            if (equal(rows.next().get(column), value))
            {
                rows.remove();
            }
        }
    }


    /**
     * @return the id of the group of the account of the raw contact with the given source id, created if needed.
     */
    private Object group(Map<String, Object> rawContact, Object sourceId)
    {
        for (Map<String, Object> group : tables.get(GROUPS))
        {
            if (equal(group.get("sourceid"), sourceId) && equal(group.get("account_name"), rawContact.get("account_name"))
                    && equal(group.get("account_type"), rawContact.get("account_type")))
            {
                return group.get("_id");
            }
        }
        Map<String, Object> group = new LinkedHashMap<>();
        for (String column : COLUMNS.get(GROUPS))
        {
            group.put(column, null);
        }
        long id = nextId++;
        group.put("_id", id);
        group.put("account_name", rawContact.get("account_name"));
        group.put("account_type", rawContact.get("account_type"));
        group.put("sourceid", sourceId);
        group.put("dirty", 0L);
        group.put("deleted", 0L);
        group.put("version", 1L);
        tables.get(GROUPS).add(group);
        return id;
    }


    /**
     * This stub only sets dirty, and only for callers that are not the sync adapter. In the
     * Android contacts provider, the raw contact's version also rises whenever its data rows
     * change. Here a data insert, update or delete leaves the raw contact's version as it was.
     */
    private static void touch(Map<String, Object> rawContact, boolean syncAdapter)
    {
        if (rawContact != null && !syncAdapter)
        {
            rawContact.put("dirty", 1L);
        }
    }


    private static void putDefault(Map<String, Object> row, String column, Object value)
    {
        if (row.get(column) == null)
        {
            row.put(column, value);
        }
    }


    private static Object value(Object value)
    {
        if (value instanceof Boolean)
        {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte)
        {
            return ((Number) value).longValue();
        }
        return value;
    }


    private static boolean equal(Object a, Object b)
    {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }


    /**
     * Evaluates a selection on a row, a recursive descent over the tokens of the selection.
     */
    private static final class Where
    {
        private static final Pattern TOKENS = Pattern.compile("\\s*('(?:[^']|'')*'|[A-Za-z_][A-Za-z0-9_.]*|[0-9]+|==|!=|<>|=|\\(|\\)|\\?)");

        private final List<String> tokens = new ArrayList<>();
        private final String[] args;
        private int position;
        private int argument;
        private Map<String, Object> row;


        Where(String selection, String[] args)
        {
            java.util.regex.Matcher matcher = TOKENS.matcher(selection);
            int end = 0;
            while (matcher.find() && matcher.start() == end)
            {
                tokens.add(matcher.group(1));
                end = matcher.end();
            }
            if (selection.substring(end).trim().length() > 0)
            {
                throw new IllegalArgumentException("Can't read selection " + selection);
            }
            this.args = args;
        }


        boolean matches(Map<String, Object> row)
        {
            this.row = row;
            position = 0;
            argument = 0;
            return or();
        }


        private boolean or()
        {
            boolean result = and();
            while (accept("or"))
            {
                result |= and();
            }
            return result;
        }


        private boolean and()
        {
            boolean result = primary();
            while (accept("and"))
            {
                result &= primary();
            }
            return result;
        }


        private boolean primary()
        {
            if (accept("("))
            {
                boolean result = or();
                expect(")");
                return result;
            }
            Object left = operand();
            if (accept("is"))
            {
                boolean not = accept("not");
                expect("null");
                return (left == null) != not;
            }
            if (accept("like"))
            {
                Object pattern = operand();
                return left != null && pattern != null && Pattern.compile(
                        Pattern.quote(String.valueOf(pattern)).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"),
                        Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(String.valueOf(left)).matches();
            }
            String operator = tokens.get(position++);
            Object right = operand();
            if (left == null || right == null)
            {
                return false;
            }
            boolean equal = String.valueOf(left).equals(String.valueOf(right));
            switch (operator)
            {
                case "=":
                case "==":
                    return equal;
                case "!=":
                case "<>":
                    return !equal;
                default:
                    throw new IllegalArgumentException("Unsupported operator " + operator);
            }
        }


        private Object operand()
        {
            String token = tokens.get(position++);
            if ("?".equals(token))
            {
                return args[argument++];
            }
            if (token.startsWith("'"))
            {
                return token.substring(1, token.length() - 1).replace("''", "'");
            }
            if (Character.isDigit(token.charAt(0)))
            {
                return token;
            }
            String column = token.toLowerCase(Locale.ROOT);
            return row.get(column.substring(column.lastIndexOf('.') + 1));
        }


        private boolean accept(String token)
        {
            if (position < tokens.size() && tokens.get(position).equalsIgnoreCase(token))
            {
                position++;
                return true;
            }
            return false;
        }


        private void expect(String token)
        {
            if (!accept(token))
            {
                throw new IllegalArgumentException("Expected " + token);
            }
        }
    }
}

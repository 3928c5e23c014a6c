// Stands in for Realm's core (io.realm), whose native library runs on Android only: an in-memory store.
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.Table;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.BaseRealm;
import unnamed.RealmResults;

/**
 * A query over a table, a link list or a result list. Conditions are joined by and; or() joins the
 * next one by or, not() negates the next condition or group, and field names may run through
 * links and lists ("phoneNumbers.userId": any linked row matches). The one-letter names are those
 * the obfuscated callers use.
 */
public class RealmQuery<E> {

    private interface Condition {
        boolean test(Table table, long row);
    }

    /** Conditions in and-runs separated by or. */
    private static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        @Override
        public boolean test(Table table, long row) {
            for (List<Condition> all : alternatives) {
                boolean match = true;
                for (Condition condition : all) {
                    if (!condition.test(table, row)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return true;
                }
            }
            return false;
        }
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Table table;
    private final OsList sourceList;
    private final RealmResults<E> sourceResults;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Boolean> groupNegated = new ArrayList<>();
    private boolean negateNext;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private String distinctField;

    public RealmQuery(BaseRealm realm, Class<E> clazz) {
        this(realm, clazz, null, null);
    }

    public RealmQuery(BaseRealm realm, Class<E> clazz, OsList sourceList, RealmResults<E> sourceResults) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
        this.sourceList = sourceList;
        this.sourceResults = sourceResults;
        groups.push(new Group());
    }

    public Class<E> getModelClass() {
        return clazz;
    }

    public BaseRealm getRealm() {
        return realm;
    }

    // Grouping

    public RealmQuery<E> beginGroup() {
        groupNegated.add(negateNext);
        negateNext = false;
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        final Group group = groups.pop();
        boolean negated = groupNegated.remove(groupNegated.size() - 1);
        add(negated ? negate(group) : group, false);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = !negateNext;
        return this;
    }

    private static Condition negate(final Condition condition) {
        return new Condition() {
            @Override
            public boolean test(Table table, long row) {
                return !condition.test(table, row);
            }
        };
    }

    private void add(Condition condition, boolean mayNegate) {
        if (mayNegate && negateNext) {
            condition = negate(condition);
        }
        if (mayNegate) {
            negateNext = false;
        }
        List<List<Condition>> alternatives = groups.peek().alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
    }

    // Field paths

    /** The values a path reaches from a row: one per linked row; a list column itself at the end. */
    private static void collect(Table table, long row, String[] path, int at, List<Object> out) {
        long col = table.getColumnIndex(path[at]);
        if (col < 0) {
            throw new IllegalArgumentException("Invalid query: field '" + path[at] + "' not found in class '" + table.getName() + "'.");
        }
        Object cell = table.getValue(col, row);
        if (at == path.length - 1) {
            out.add(cell);
            return;
        }
        RealmFieldType type = table.getColumnType(col);
        Table target = table.getLinkTarget(col);
        if (type == RealmFieldType.OBJECT) {
            if (cell != null) {
                collect(target, (Long) cell, path, at + 1, out);
            }
        } else if (type == RealmFieldType.LIST) {
            OsList list = (OsList) cell;
            for (long i = 0; i < list.size(); i++) {
                collect(target, list.getRow(i), path, at + 1, out);
            }
        } else {
            throw new IllegalArgumentException("Invalid query: field '" + path[at] + "' is not a link.");
        }
    }

    private static List<Object> values(Table table, long row, String field) {
        List<Object> out = new ArrayList<>();
        collect(table, row, field.split("\\."), 0, out);
        return out;
    }

    private RealmQuery<E> any(final String field, final ValueTest test) {
        add(new Condition() {
            @Override
            public boolean test(Table table, long row) {
                for (Object value : values(table, row, field)) {
                    if (test.test(value)) {
                        return true;
                    }
                }
                return false;
            }
        }, true);
        return this;
    }

    private static boolean same(Object stored, Object value) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof Number && value instanceof Number) {
            if (stored instanceof Double || value instanceof Double || value instanceof Float) {
                return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
            }
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return stored.equals(value);
    }

    // Conditions

    public RealmQuery<E> equalTo(String field, final Object value) {
        return any(field, new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return same(stored, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> notEqualTo(String field, final Object value) {
        return any(field, new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return !same(stored, value);
            }
        });
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return notEqualTo(field, (Object) value);
    }

    public RealmQuery<E> isNull(String field) {
        add(new Condition() {
            @Override
            public boolean test(Table table, long row) {
                List<Object> values = values(table, row, field);
                return values.isEmpty() || values.contains(null);
            }
        }, true);
        return this;
    }

    public RealmQuery<E> isNotNull(String field) {
        return any(field, new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return stored != null;
            }
        });
    }

    /** A list field without items, or an empty string. */
    public RealmQuery<E> isEmpty(final String field) {
        add(new Condition() {
            @Override
            public boolean test(Table table, long row) {
                for (Object value : values(table, row, field)) {
                    if (value instanceof OsList ? ((OsList) value).size() > 0 : value == null || !"".equals(value)) {
                        return false;
                    }
                }
                return true;
            }
        }, true);
        return this;
    }

    /** A pattern where * stands for any run of characters and ? for one. */
    public RealmQuery<E> like(String field, String pattern, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == '*') {
                regex.append(".*");
            } else if (ch == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(ch)));
            }
        }
        final Pattern compiled = Pattern.compile(regex.toString(), Pattern.DOTALL
                | (casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
        return any(field, new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return stored instanceof String && compiled.matcher((String) stored).matches();
            }
        });
    }

    public RealmQuery<E> in(String field, final Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return any(field, new ValueTest() {
            @Override
            public boolean test(Object stored) {
                for (Object value : values) {
                    if (same(stored, value)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> greaterThan(String field, final long value) {
        return any(field, new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return stored instanceof Number && ((Number) stored).longValue() > value;
            }
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, final long value) {
        return any(field, new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return stored instanceof Number && ((Number) stored).longValue() <= value;
            }
        });
    }

    // Sorting and distinct

    public RealmQuery<E> sort(String field, Sort order) {
        sortFields.add(field);
        sortOrders.add(order);
        return this;
    }

    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(field1, order1).sort(field2, order2);
    }

    public RealmQuery<E> distinct(String field) {
        distinctField = field;
        return this;
    }

    // Evaluation

    /** The rows that match now, in source order, then sorted and made distinct. */
    public List<Long> rows() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        realm.checkIfValid();
        List<Long> source;
        if (sourceList != null) {
            source = new ArrayList<>();
            if (sourceList.isValid()) {
                for (long i = 0; i < sourceList.size(); i++) {
                    source.add(sourceList.getRow(i));
                }
            }
        } else if (sourceResults != null) {
            source = sourceResults.rows();
        } else {
            source = table.getRowIndices();
        }
        Group root = groups.peek();
        List<Long> rows = new ArrayList<>();
        for (Long row : source) {
            if (table.isValidRow(row) && root.test(table, row)) {
                rows.add(row);
            }
        }
        if (!sortFields.isEmpty()) {
            Collections.sort(rows, new Comparator<Long>() {
                @Override
                public int compare(Long a, Long b) {
                    for (int i = 0; i < sortFields.size(); i++) {
                        int result = compareValues(first(a, sortFields.get(i)), first(b, sortFields.get(i)));
                        if (result != 0) {
                            return sortOrders.get(i) == Sort.DESCENDING ? -result : result;
                        }
                    }
                    return 0;
                }
            });
        }
        if (distinctField != null) {
            Set<Object> seen = new HashSet<>();
            List<Long> distinct = new ArrayList<>();
            for (Long row : rows) {
                Object value = first(row, distinctField);
                if (seen.add(value instanceof Number ? (Object) ((Number) value).doubleValue() : value)) {
                    distinct.add(row);
                }
            }
            rows = distinct;
        }
        return rows;
    }

    private Object first(long row, String field) {
        List<Object> values = values(table, row, field);
        return values.isEmpty() ? null : values.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, clazz, this);
    }

    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public E findFirst() {
        List<Long> rows = rows();
        return rows.isEmpty() ? null : (E) realm.get((Class) clazz, rows.get(0), false, Collections.<String>emptyList());
    }

    public long count() {
        return rows().size();
    }

    /** The sum of a number field: a Long for integer fields, a Double for decimals. */
    public Number sum(String field) {
        long col = table.getColumnIndex(field);
        boolean decimal = table.getColumnType(col) == RealmFieldType.DOUBLE || table.getColumnType(col) == RealmFieldType.FLOAT;
        double doubleSum = 0;
        long longSum = 0;
        for (Long row : rows()) {
            Object value = table.getValue(col, row);
            if (value != null) {
                doubleSum += ((Number) value).doubleValue();
                longSum += ((Number) value).longValue();
            }
        }
        return decimal ? (Number) doubleSum : (Number) longSum;
    }

    /** The largest value of a number field, or null when nothing matches. */
    public Number max(String field) {
        long col = table.getColumnIndex(field);
        Number max = null;
        for (Long row : rows()) {
            Object value = table.getValue(col, row);
            if (value != null && (max == null || ((Number) value).doubleValue() > max.doubleValue())) {
                max = (Number) value;
            }
        }
        return max;
    }

    // The names the obfuscated callers use

    public RealmQuery<E> c() {
        return beginGroup();
    }

    public RealmQuery<E> l() {
        return endGroup();
    }

    public RealmQuery<E> R() {
        return or();
    }

    public RealmQuery<E> b() {
        return and();
    }

    public RealmQuery<E> M() {
        return not();
    }

    public RealmQuery<E> o(String field, Integer value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> p(String field, String value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> n(String field, Boolean value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> I(String field, Integer value) {
        return lessThanOrEqualTo(field, (long) value);
    }

    public RealmQuery<E> equalToString(String field, String value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> O(String field, Integer value) {
        return notEqualTo(field, (Object) value);
    }

    public RealmQuery<E> H(String field, Integer value) {
        return notEqualTo(field, (Object) value);
    }

    public RealmQuery<E> N(String field, Boolean value) {
        return notEqualTo(field, (Object) value);
    }

    public RealmQuery<E> P(String field, String value) {
        return notEqualTo(field, (Object) value);
    }

    public RealmQuery<E> E(String field) {
        return isNotNull(field);
    }

    public RealmQuery<E> j(String field) {
        return isNotNull(field);
    }

    public RealmQuery<E> F(String field) {
        return isNull(field);
    }

    public RealmQuery<E> D(String field) {
        return isEmpty(field);
    }

    public RealmQuery<E> z(String field, long value) {
        return greaterThan(field, value);
    }

    public RealmQuery<E> J(String field, long value) {
        return lessThanOrEqualTo(field, value);
    }

    public RealmQuery<E> K(String field, String pattern, Case casing) {
        return like(field, pattern, casing);
    }

    public RealmQuery<E> A(String field, Integer[] values) {
        return in(field, values);
    }

    public RealmQuery<E> T(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> U(String field, Sort order) {
        return sort(field, order);
    }

    public RealmQuery<E> V(String field1, Sort order1, String field2, Sort order2) {
        return sort(field1, order1, field2, order2);
    }

    public RealmResults<E> u() {
        return findAll();
    }

    public RealmResults<E> v() {
        return findAllAsync();
    }

    public E w() {
        return findFirst();
    }

    public long e() {
        return count();
    }

    public Number X(String field) {
        return sum(field);
    }

    public Number L(String field) {
        return max(field);
    }
}

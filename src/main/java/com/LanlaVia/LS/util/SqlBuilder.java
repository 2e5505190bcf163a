/*
 * Builds SQL text by appending clause fragments to one StringBuffer, each ending in a newline, and
 * returns the builder so calls chain, as in creat().select("a").from("t").where("id", "=",
 * 5).build(). Fragments come out exactly in call order with no checking, so the caller must order
 * the clauses and call where before and, or or in. Only the value argument of where, and and or is
 * written as a quoted literal with its single quotes doubled. Column names, operators, tables, in
 * values and raw fragments go in verbatim. build does not clear the buffer, so later calls keep
 * appending to the same text.
 */
package com.LanlaVia.LS.util;

import com.example.mylibrary.utils.L;

public class SqlBuilder {
    private String TAG = getClass().getSimpleName();

    private StringBuffer sqlSB = new StringBuffer();

    public static SqlBuilder creat() {
        SqlBuilder sqlBuilder = new SqlBuilder();
        return sqlBuilder;
    }

    // 转义字符串字面量中的单引号
    private static String quote(Object value) {
        // Doubling is the SQL escape for a quote inside a literal: O'Brien becomes O''Brien. A
        // null value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    public SqlBuilder select(String... arg) {
        sqlSB.append("select ");
        if (arg.length > 0) {
            for (String c : arg) {
                sqlSB.append(c.trim());
                sqlSB.append(" ,");
            }
            // Drops only the trailing comma: select("a", "b") appends "a ,b ," and leaves "select
            // a ,b \n". With no arguments the result is "select * \n".
            sqlSB.deleteCharAt(sqlSB.length() - 1);
        } else {
            sqlSB.append("* ");
        }
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder from(String table) {
        sqlSB.append("from ");
        sqlSB.append(table);
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder leftJoin(String otherTable) {
        sqlSB.append("LEFT JOIN ");
        sqlSB.append(otherTable);
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder join(String otherTable) {
        sqlSB.append("JOIN ");
        sqlSB.append(otherTable);
        sqlSB.append("\n");
        return this;
    }

    /**
     * SELECT * FROM a
     * INNER JOIN b ON a.name = b.name
     */
    public SqlBuilder innerJoin(String otherTable) {
        sqlSB.append("INNER JOIN ");
        sqlSB.append(otherTable);
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder on(String opt) {
        sqlSB.append("ON ");
        sqlSB.append(opt);
        sqlSB.append("\n");
        return this;
    }

    /**
     * The value is always quoted, so where("id", "=", 5) writes WHERE id = '5' and compares
     * against a string literal.
     */
    public SqlBuilder where(String columnName, String op, Object value) {
        sqlSB.append("WHERE ");
        sqlSB.append(columnName);
        sqlSB.append(" ");
        sqlSB.append(op);
        sqlSB.append(" ");
        sqlSB.append("'");
        sqlSB.append(quote(value));
        sqlSB.append("'");
        sqlSB.append("\n");
        return this;
    }


    public SqlBuilder and(String columnName, String op, Object value) {
        sqlSB.append("AND ");
        sqlSB.append(columnName);
        sqlSB.append(" ");
        sqlSB.append(op);
        sqlSB.append(" ");
        sqlSB.append("'");
        sqlSB.append(quote(value));
        sqlSB.append("'");
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder and(String opt) {
        sqlSB.append("AND ");
        sqlSB.append(opt);
        sqlSB.append("\n");
        return this;
    }

    /**
     * Starts with AND, so it needs an earlier where. The value is appended as its string form,
     * unquoted: in("id", "1,2,3") writes AND id in (1,2,3).
     */
    public SqlBuilder in(String columnName,Object value )
    {
        sqlSB.append("AND ");
        sqlSB.append(columnName);
        sqlSB.append(" in ");
        sqlSB.append("(");
        sqlSB.append(value);
        sqlSB.append(")");
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder or(String columnName, String op, Object value) {
        sqlSB.append("OR ");
        sqlSB.append(columnName);
        sqlSB.append(" ");
        sqlSB.append(op);
        sqlSB.append(" ");
        sqlSB.append("'");
        sqlSB.append(quote(value));
        sqlSB.append("'");
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder andOr(String... opt) {
        sqlSB.append("AND (");
        for (String option : opt) {
            sqlSB.append(option);
            sqlSB.append(" OR ");
        }
        // Removes the last "OR " and leaves its leading space: andOr("a=1", "b=2") gives "AND (a=1
        // OR b=2  )". At least one option is expected.
        sqlSB.delete(sqlSB.length() - 3, sqlSB.length());
        sqlSB.append(" )");
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder groupBy(String columnName) {
        sqlSB.append("GROUP BY ");
        sqlSB.append(columnName);
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder orderBy(String columnName, boolean desc) {
        sqlSB.append("ORDER BY ");
        sqlSB.append(columnName);
        sqlSB.append(" ");
        sqlSB.append(desc ? " DESC" : " ASC");
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder orderBy(String columnName) {
        sqlSB.append("ORDER BY ");
        sqlSB.append(columnName);
        sqlSB.append(" ");
        sqlSB.append("ASC");
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder sqlOther(String sqlOther) {
        sqlSB.append(sqlOther);
        sqlSB.append("\n");
        return this;
    }

    /**
     * @param offset 偏移量
     * @param size   限制条数
     */
    public SqlBuilder limit(int offset, int size) {
        // Uses the "offset,count" form: limit(20, 10) skips 20 rows and returns up to 10.
        sqlSB.append("LIMIT ");
        sqlSB.append(offset);
        sqlSB.append(",");
        sqlSB.append(size);
        sqlSB.append("\n");
        return this;
    }

    public SqlBuilder count() {
        // Writes count(*) verbatim at the current position, with no keyword around it, so the
        // caller places it.
        sqlSB.append("count(*)");
        sqlSB.append("\n");
        return this;
    }


    public String build() {
        String sql = sqlSB.toString();

        // Logs the full statement text before returning it.
        L.i(TAG, sql);

        return sql;
    }

}

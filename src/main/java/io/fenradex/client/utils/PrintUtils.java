/*
 * Prints an array of IPrintable rows either as pretty JSON or as a right-aligned text table whose
 * columns come from each row's indexed properties.
 */
package io.fenradex.client.utils;

import io.fenradex.client.models.data.IPrintable;
import io.fenradex.client.models.data.PrintFormat;

public class PrintUtils {

    public static void print(IPrintable[] obj, PrintFormat format) throws Exception {

        // A null format throws NullPointerException at the switch; any constant other than JSON or
        // TABLE prints nothing.
        switch (format) {

            case JSON:
                JsonHelper.print(obj);
                break;

            case TABLE:
                printTable(obj);
                break;

            default: // do nothing
                break;
        }
    }

    static void printTable(IPrintable[] rows) throws Exception  {

        final String SEP = "|";
        final String HEADER = "-";

        if (rows.length == 0) {
            return;
        }

        // The column count and names come from the first row alone, so every row is expected to
        // expose the same properties in the same order.
        final int   columns = rows[0].getPropertyCount(),
                    lastColumn = columns - 1;

        final String      columnNames[] = new String[columns],
                            printFormats[] = new String[columns];

        final int         columnWidths[] = new int[columns];

        Object o;

        int row, col, l;

        // Each width is the widest of the column name, every value's toString, 4 when a value is
        // null and 5 when a value is Boolean. Example: a column named ok holding true and false
        // gets width 5.
        for (col=0; col<columns; col++) {

            columnNames[col] = rows[0].getPropertyName(col);
            columnWidths[col] = columnNames[col].length();

            for (row=0; row<rows.length; row++) {

                o = rows[row].getPropertyValue(col);

                if (o == null) {

                    // keep the current length as a min, unless it's too small to fit "NULL"
                    if (columnWidths[col] < 4) {
                        columnWidths[col] = 4;
                    }

                    continue; // next row: a later row may be wider
                }

                if (o instanceof Boolean) {

                    // keep the current length as a min, unless it's too small to fit "FALSE"
                    if (columnWidths[col] < 5) {
                        columnWidths[col] = 5;
                    }

                    continue; // next row: a later row may be wider
                }

                l = o.toString().length();

                if (columnWidths[col] < l) {
                    columnWidths[col] = l;
                }
            }
        }

        int totalLength=0;

        for (col=0; col<columns; col++) {

            totalLength += columnWidths[col];

            // Builds a right-aligned %Ns pattern per column, such as %5s, reused for the header
            // and every data row.
            printFormats[col] = "%" + columnWidths[col] + "s";
            System.out.printf(printFormats[col], columnNames[col]);

            if (col != lastColumn) {
                System.out.print(SEP);
            }
            else {
                System.out.println();
            }
        }

        // The rule spans all widths plus one separator between each pair of columns: widths 4 and
        // 5 give 4 + 5 + 1 = 10 dashes.
        System.out.println(HEADER.repeat(totalLength + columns-1));
        IPrintable thisRow;

        for (row=0; row<rows.length; row++) {

            thisRow = rows[row];

            for (col=0; col<columns; col++) {

                // %s prints a null value as the four characters null, which is why a null widened
                // its column to at least 4.
                System.out.printf(printFormats[col], thisRow.getPropertyValue(col));

                if (col != lastColumn) {
                    System.out.print(SEP);
                }
                else {
                    System.out.println();
                }
            }
        }
    }
}

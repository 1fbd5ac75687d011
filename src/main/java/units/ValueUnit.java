/*
 * Units for numeric values, each with the symbol shown beside it.
 */
package units;

public enum ValueUnit {
    DP("dp"),
    PERCENTAGE("%"),
    MS("ms");

    public final String symbol;

    ValueUnit(String symbol) {
        this.symbol = symbol;
    }
}

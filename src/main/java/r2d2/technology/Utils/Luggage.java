package r2d2.technology.Utils;

/**
 * Luggage size a rider picks when booking a seat.
 */
public enum Luggage {
    SMALL, MEDIUM, LARGE
}

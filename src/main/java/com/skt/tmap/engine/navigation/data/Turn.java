/*
 * Turn directions as an enum, each with a fixed integer code. forNumber turns a code into a
 * constant, and getNumber turns a constant back into its code.
 */
package com.skt.tmap.engine.navigation.data;

/**
 * Turn type enumeration.
 */
public enum Turn {
    Left(0),
    SlightLeft(1),
    SharpLeft(2),
    Right(3),
    SlightRight(4),
    SharpRight(5),
    Through(6),
    Reverse(7),
    MergeToLeft(8),
    MergeToRight(9),
    None(10),
    /**
     * UNRECOGNIZED holds -1, but forNumber never returns it, and asking it for its number throws.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * These constants repeat the enum codes as compile-time ints, so they can be used as switch
     * case labels.
     */
    public static final int Left_VALUE = 0;
    public static final int SlightLeft_VALUE = 1;
    public static final int SharpLeft_VALUE = 2;
    public static final int Right_VALUE = 3;
    public static final int SlightRight_VALUE = 4;
    public static final int SharpRight_VALUE = 5;
    public static final int Through_VALUE = 6;
    public static final int Reverse_VALUE = 7;
    public static final int MergeToLeft_VALUE = 8;
    public static final int MergeToRight_VALUE = 9;
    public static final int None_VALUE = 10;


    public final int getNumber() {
        // Throws only for UNRECOGNIZED; every other constant returns its code, so Right gives 3.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * Maps 0 through 10 to constants, so 3 gives Right and 10 gives None. Any other code,
     * including -1, gives null, so callers must check for null.
     */
    public static Turn forNumber(int value) {
        switch (value) {
            case 0:
                return Left;
            case 1:
                return SlightLeft;
            case 2:
                return SharpLeft;
            case 3:
                return Right;
            case 4:
                return SlightRight;
            case 5:
                return SharpRight;
            case 6:
                return Through;
            case 7:
                return Reverse;
            case 8:
                return MergeToLeft;
            case 9:
                return MergeToRight;
            case 10:
                return None;
            default:
                return null;
        }
    }

    private final int value;

    private Turn(int value) {
        this.value = value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Turn valueOf(int value) {
        // Gives the same result as forNumber, including null for unknown codes.
        return forNumber(value);
    }

    private static final Turn[] VALUES = values();

}

/*
 * Picks a replay reader by the path's suffix: ".csv" gives CsvFileReader, ".nmea" gives
 * NmeaFileReader, and any other suffix throws UnsupportedOperationException. The match is
 * case-sensitive.
 */
package com.skt.tmap.engine.navigation.location;

public class FileReaderFactory {

    public static final String FILE_TYPE_NMEA = ".nmea";
    public static final String FILE_TYPE_CSV = ".csv";

    public static LocationProviderInterface createFileReader(String path) {
        if (path.endsWith(FILE_TYPE_CSV)) {
            return new CsvFileReader(path);
        } else if (path.endsWith(FILE_TYPE_NMEA)) {
            return new NmeaFileReader(path);
        } else {
            throw new UnsupportedOperationException();
        }
    }
}

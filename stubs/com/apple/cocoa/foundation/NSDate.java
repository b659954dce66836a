// Stand-in for Cocoa's NSDate: a moment, in seconds.
package com.apple.cocoa.foundation;

public class NSDate extends NSObject {
    // 2001-01-01 00:00:00 UTC in milliseconds since 1970
    private static final long REFERENCE_DATE = 978307200000L;

    private final long nanos = System.nanoTime();

    public double timeIntervalSinceNow() {
        return (nanos - System.nanoTime()) / 1e9;
    }

    public static double currentTimeIntervalSinceReferenceDate() {
        return (System.currentTimeMillis() - REFERENCE_DATE) / 1000.0;
    }
}

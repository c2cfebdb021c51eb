/*
 * Hands out increasing long IDs from a static counter, starting at 1 in each process.
 */
package com.mw.rouletteroyale.utils;

/**
 * Sequence Id generator
 */
public class SequenceIdGenerator {
    private SequenceIdGenerator() {}

    private static long uniqueSequenceId = 0;
    /**
     * Synchronized so that concurrent callers never receive the same value.
     */
    public static synchronized long generateNextId() {
        uniqueSequenceId += 1;
        return uniqueSequenceId;
    }
}

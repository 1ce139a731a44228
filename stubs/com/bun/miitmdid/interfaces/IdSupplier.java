package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device identifier library (not the real one).
 */
public interface IdSupplier {
    String getOAID();
}
